/*
 * Pairs each live-room control button with a fixed string code.
 */
package app.analytics2

enum class LiveControlButton(val value: String) {
    FollowBtn("1"),
    PauseBtn("2"),
    PlayBtn("3"),
    StreamingBtn("4")
}
