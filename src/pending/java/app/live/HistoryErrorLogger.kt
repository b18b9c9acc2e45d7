package app.live

import fd.a_2

class HistoryErrorLogger : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        // Logs only the localized message, without the stack trace.
        a_2.c("get getHistoryComments error: " + p0.localizedMessage)
    }
}
