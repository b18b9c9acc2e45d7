/*
 * Records objects whose code has thrown, so callers can check isCrashed and skip those objects
 * afterward. Nothing is recorded until enable has been called. Reports go to crash reporting and a
 * saved crash log only when automatic app event logging is on in the Facebook SDK.
 */
package app.belvera

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import crashreport.CrashLogger
import crashreport.CrashReporter
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    private var enabled = false
    /**
     * The weak keys mean a marked object can still be garbage collected, because the set holds no
     * strong reference to it.
     */
    private val crashedObjects =
        Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(e: Throwable?, target: Any) {
        if (!enabled) return
        // The target is marked before the logging check, so it is flagged even when reporting is
        // turned off.
        crashedObjects.add(target)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            CrashReporter.record(e)
            CrashLogger.ReportBuilder.build(e, CrashLogger.ReportType.CrashShield).save()
        }
        rethrowOnMain(e)
    }
    @VisibleForTesting
    @JvmStatic
    fun isTesting(): Boolean { return false }

    @JvmStatic
    fun isCrashed(target: Any) = target in crashedObjects

    // Re-raises the throwable on the main thread; the posted runnable is itself shielded.
    @VisibleForTesting
    @JvmStatic
    fun rethrowOnMain(throwable: Throwable?) {
        if (isTesting()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    if (isCrashed(this)) return
                    try {
                        throw RuntimeException(throwable)
                    } catch (e: Throwable) {
                        report(e, this)
                    }
                }
            })
        }
    }
}
