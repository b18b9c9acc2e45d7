/*
 * Maps each source to the string code that ShareEvent sends as its source parameter, "0" through
 * "14".
 */
package app.analytics2

enum class EventSource(val value: String) {
    Dummy("0"),
    Live("1"),
    Replay("2"),
    PlayList("3"),
    LiveStreamer("4"),
    LiveAudience("5"),
    LiveList("6"),
    ControlPanel("7"),
    ShareGameVoiceID("8"),
    DJProfile("9"),
    MyProfile("10"),
    ShareGamePortrait("11"),
    LiveEnd("12"),
    TormeLin("13"),
    Honor("14"),
}
