/*
 * Tells whether the device runs API level S (31) or newer.
 */
package app.compat

import android.os.Build

object AndroidVersion {
    @JvmStatic
    fun isSdkAtLeastS(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }
}
