package app.live

import timber.log.Timber
class GiftErrorLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // Passes the whole throwable to Timber.i.
        Timber.i(throwable)
    }

}
