/*
 * Logs history comment failures as errors, message only, with no stack trace.
 */
package app.live

import timber.log.Timber
class HistoryErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("get getHistoryComments error: " + throwable.localizedMessage)
    }
}
