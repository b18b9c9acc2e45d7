package app.scope2

import org.koin.core.scope.Scope

/**
 * Exposes a Scope to callers through a single getter.
 */
interface ScopeProvider {
    fun getScope(): Scope
}
