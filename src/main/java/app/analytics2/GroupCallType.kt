/*
 * Maps each of the two group call roles to the string code "1" or "2".
 */
package app.analytics2

enum class GroupCallType(val value: String) {
    Streamer("1"),
    JoinGroupCall("2")
}
