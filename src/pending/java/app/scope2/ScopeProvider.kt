package app.scope2

import Cc.Scope2

/**
 * Exposes a Scope2 to callers through a single getter.
 */
interface ScopeProvider {
    fun getScope(): Scope2
}
