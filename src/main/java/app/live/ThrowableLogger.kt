package app.live

import timber.log.Timber
class ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Passes the whole throwable to Timber.e.
        Timber.e(throwable)
    }
}
