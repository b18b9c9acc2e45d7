package app.live

import fd.a_2

class PubSubErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Logs only the localized message, so the stack trace is dropped.
        a_2.c("getMessageList from pubsub error " + t.localizedMessage)
    }
}
