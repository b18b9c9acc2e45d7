package app.rtc

/** The RTC state shared by every controller of the process: the client role and the channel joined last. */
class StateHolder {
    var role = 0
    var channel: String? = null

    fun clearChannel() {
        channel = null
    }
}
