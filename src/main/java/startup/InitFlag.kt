/*
 * Holds one process-wide flag that markInitialized sets to true; nothing here resets it.
 */
package startup

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object InitFlag {
    private var initialized: Boolean = false
    private val className: String? = InitFlag::class.java.canonicalName

    @JvmStatic
    fun markInitialized() {
        InitFlag.initialized = true
    }
}
