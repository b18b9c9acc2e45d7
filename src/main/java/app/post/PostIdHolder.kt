package app.post

/**
 * Holds the id of a post.
 */
class PostIdHolder(private val postId: String)
