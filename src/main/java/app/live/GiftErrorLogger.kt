package app.live

import timber.log.Timber
class GiftErrorLogger : (Throwable) -> Unit {

    override fun invoke(p0: Throwable) {
        // Passes the whole throwable to Timber.i.
        Timber.i(p0)
    }

}
