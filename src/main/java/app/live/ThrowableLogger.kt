package app.live

import timber.log.Timber
class ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        // Passes the whole throwable to Timber.e.
        Timber.e(p0)
    }
}
