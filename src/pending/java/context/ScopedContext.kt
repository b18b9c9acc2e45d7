/*
 * Marks contexts tied to a member scope name, which may be null.
 */
package context

import kotlin.reflect.jvm.internal.impl.name.Name

interface ScopedContext: Context2 {
    val memberScope: Name?
}
