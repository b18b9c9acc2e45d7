package app.chat

/** A change of the listener's microphone on a mic seat, by the listener or by the streamer. */
enum class MicEvent(val isActive: Boolean) {
    MUTE(false),
    OPEN(true),
    MUTE_BY_DJ(false),
    OPEN_BY_DJ(true)
}
