/*
 * Logs pub-sub message list failures as errors, with the message only.
 */
package app.live

import timber.log.Timber
class PubSubErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Timber.e("getMessageList from pubsub error " + t.localizedMessage)
    }
}
