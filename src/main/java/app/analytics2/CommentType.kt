/*
 * Maps each comment kind to the id string that analytics events send.
 */
package app.analytics2

enum class CommentType(val id: String) {
    Bullet("1"),
    ShortCut("2"),
    Comment("3")
}
