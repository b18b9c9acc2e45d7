/*
 * Pairs each of the two moderation actions with the string code "1" or "2".
 */
package app.analytics2

enum class ModerationAction(val value: String) {
    Mute("1"),
    Kick("2")
}
