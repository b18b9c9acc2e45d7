/*
 * Returns the holder's source when it is a LazyScope, otherwise LazyScope.EMPTY.
 */
package app.support

import app.scopes.LazyScope
import app.descriptors.ClassDescriptorHolder

fun ClassDescriptorHolder.getOrEmptyScope(): LazyScope {
    val source = this.source
    return (source as? LazyScope) ?: LazyScope.EMPTY
}
