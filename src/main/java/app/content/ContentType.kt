package app.content

/** The kind of content a like or a comment is for; value is its segment in the likes and comments paths. */
enum class ContentType(val value: String) {
    TormeLin("soundmark")
}
