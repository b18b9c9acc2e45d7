/*
 * Routes every logging call to one of four Android log levels through TaggedLogger. The many
 * Logger methods and top-level functions are aliases that forward to d, i, w or e under the shared
 * tag, and tag or withTag gives a logger with the caller's own tag. Throwables go to
 * android.util.Log so their stack trace is printed.
 */
package logging

import android.util.Log

/**
 * The app's log facade:
 * every call writes to android.util.Log under its tag; reported throwables are logged with their stack trace.
 */
object Logger {
    private const val TAG = "WaveRadio"

    /**
     * Each call builds a new TaggedLogger; nothing is cached.
     */
    fun tag(tag: String) = TaggedLogger(tag)
    fun withTag(tag: String) = TaggedLogger(tag)

    /**
     * JvmStatic lets Java call Logger.d without going through INSTANCE.
     */
    @JvmStatic fun d(message: Any?) = TaggedLogger(TAG).d(message)
    fun log(message: Any?) = d(message)
    fun debug(message: Any?) = d(message)
    fun logUser(message: Any?) = d(message)
    fun i(message: Any?) = TaggedLogger(TAG).i(message)
    fun info(message: Any?) = i(message)
    fun logMessage(message: Any?) = i(message)
    fun w(message: Any?) = TaggedLogger(TAG).warn(message)
    fun warn(message: Any?) = w(message)
    fun warning(message: Any?) = w(message)
    fun e(message: Any?) = TaggedLogger(TAG).e(message)
    fun e(t: Throwable, message: String?) = TaggedLogger(TAG).e(message, t)
    fun error(message: Any?) = e(message)
    fun error(t: Throwable, message: String?) = e(t, message)
    fun logError(message: Any?) = e(message)
    fun logError(t: Throwable, message: String?) = e(t, message)
    fun logFailure(message: Any?) = e(message)
    /**
     * A lone Throwable resolves to e(message: Any?), so the text is t.toString(), and the cast in
     * TaggedLogger.e attaches t itself for the stack trace.
     */
    fun logException(t: Throwable) = e(t)
    fun report(t: Throwable) = e(t)
    fun recordException(t: Throwable) = e(t)
    fun reportError(t: Throwable, message: String?) = e(t, message)
    fun reportWarning(t: Throwable, message: String?) = TaggedLogger(TAG).warn(message, t)
}

fun logDebug(message: Any?) = Logger.d(message)
fun debug(message: Any?) = Logger.d(message)
fun logError(message: Any?) = Logger.e(message)
fun error(message: Any?) = Logger.e(message)
fun logThrowable(t: Throwable) = Logger.e(t)
fun Throwable.log() = Logger.e(this)

class TaggedLogger(private val tag: String) {
    fun d(message: Any?) { if (message is Throwable) Log.d(tag, message.message, message) else Log.d(tag, message.toString()) }
    fun log(message: Any?) = d(message)
    fun i(message: Any?) { Log.i(tag, message.toString()) }
    // An explicit t wins; otherwise a Throwable message supplies the stack trace. A null message
    // is logged as the text "null".
    fun warn(message: Any?, t: Throwable? = null) { Log.w(tag, message.toString(), t ?: message as? Throwable) }
    fun e(message: Any?, t: Throwable? = null) { Log.e(tag, message.toString(), t ?: message as? Throwable) }
}
