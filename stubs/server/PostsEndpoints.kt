// Stand-in for the app's server (see WaveServer): the forum (posts, comments, likes, gifts, notifications), sound
// marks (list, creation, publishing, likes and comments) and reports. Each with in-memory state that the calls change.
package server


/** The posts part's server state; a test fills it before the screen loads and reads it afterwards. */
class PostsState {
    /** Forum posts, newest first (ForumPost JSON, see [forumPost]), and each post's comments (ForumPostComment JSON). */
    val posts = mutableListOf<MutableMap<String, Any?>>()
    val postComments = mutableMapOf<String, MutableList<Map<String, Any?>>>()

    /** The user's forum notifications (NotificationDto JSON) and whether the bell has unread ones. */
    val notifications = mutableListOf<Map<String, Any?>>()
    var bellUnread = false

    /** Sound marks (TormeLin JSON, see [soundMark]), the templates to record on and the longest recording, in seconds. */
    val soundMarks = mutableListOf<MutableMap<String, Any?>>()
    val templates = mutableListOf<Map<String, Any?>>()
    var maxDuration = 30

    /** The error code the server answers a new sound mark with (a limit reached), if it refuses one. */
    var creationRefusal: String? = null

    /** The sound mark that waits to be published, if any. */
    var pendingSoundMark: String? = null

    /** Comments on sound marks (CommentDto JSON) by "type/id". */
    val comments = mutableMapOf<String, MutableList<Map<String, Any?>>>()

    /** Users whose comments are muted: posting a comment is refused. */
    val mutedUsers = mutableSetOf<String>()

    /** The reports received, as sent (src, src_id, reported_user_id). */
    val reports = mutableListOf<Map<String, Any?>>()

    var nextId = 1
}

val WaveServer.posts get() = state(PostsState::class) { PostsState() }

private const val NOW = 1_700_000_000L

/** A forum post as the app's Article (no images) or ImageArticle reads it. */
fun forumPost(id: String, content: String, author: Map<String, Any?>, images: List<String> = emptyList()) =
    mutableMapOf<String, Any?>(
        "id" to id, "type" to if (images.isEmpty()) 0 else 1, "content" to content, "author" to author,
        "created_at" to NOW, "comment_count" to 0, "like_count" to 0, "is_liked" to false, "revenue_point" to 0,
        "author_live_id" to "", "review_status" to 0,
        "image_infos" to images.map { mapOf("low" to it, "medium" to it, "high" to it, "origin" to it) },
    )

/** A sound mark as the app's TormeLin reads it. */
fun soundMark(id: String, owner: Map<String, Any?>, state: String = "published") = mutableMapOf<String, Any?>(
    "id" to id, "video_url" to "http://localhost/$id.mp4", "subtitled_video_url" to null,
    "final_video_url" to "http://localhost/$id-final.mp4", "cover_url" to "http://localhost/$id.jpg",
    "create_time" to NOW, "state" to state, "owner" to owner,
    "like" to mapOf("number" to 0, "is_liked" to false), "comment" to mapOf("number" to 0, "is_commented" to false),
)

private fun notFound() = WaveServer.Reply(404, mapOf("code" to "NOT_FOUND"))

private fun WaveServer.post(id: String?) = posts.posts.firstOrNull { it["id"] == id }

private fun WaveServer.mark(id: String?) = posts.soundMarks.firstOrNull { it["id"] == id }

fun WaveServer.installPosts() {
    // The forum feed, the user's own posts and the recommended lives above the feed
    route("GET", "/api/v1/posts") { page(posts.posts.filter { it["review_status"] == 0 }) }
    route("GET", "/api/v1/me/posts") { call -> page(posts.posts.filter { (it["author"] as Map<*, *>)["id"] == me(call)["id"] }) }
    route("GET", "/api/v1/recommendation/forum_lives") { page(home.lives) }

    // Writing, reading, liking and deleting a post
    route("POST", "/api/v1/posts") { call ->
        val body = call.json()
        val images = body.getAsJsonArray("image_urls")?.map { it.asString }.orEmpty()
        forumPost("post-${posts.nextId++}", body.get("content")?.asString.orEmpty(), me(call), images)
            .also { posts.posts.add(0, it) }
    }
    route("GET", "/api/v1/posts/{postId}") { call -> post(call.params["postId"]) ?: notFound() }
    route("DELETE", "/api/v1/posts/{postId}") { call ->
        if (posts.posts.removeIf { it["id"] == call.params["postId"] }) emptyMap<String, Any>() else notFound()
    }
    route("POST", "/api/v1/posts/{postId}/like") { call ->
        post(call.params["postId"])?.apply {
            if (this["is_liked"] != true) this["like_count"] = this["like_count"] as Int + 1
            this["is_liked"] = true
        } ?: notFound()
    }
    route("DELETE", "/api/v1/posts/{postId}/like") { call ->
        post(call.params["postId"])?.apply {
            if (this["is_liked"] == true) this["like_count"] = this["like_count"] as Int - 1
            this["is_liked"] = false
        } ?: notFound()
    }

    // A post's comments and gifts
    route("GET", "/api/v1/posts/{postId}/comments") { call -> page(posts.postComments[call.params["postId"]].orEmpty()) }
    route("POST", "/api/v1/posts/{postId}/comments") { call ->
        val post = post(call.params["postId"]) ?: return@route notFound()
        val comment = mapOf(
            "id" to "comment-${posts.nextId++}", "type" to 0, "content" to call.json().get("content")?.asString.orEmpty(),
            "author" to me(call), "created_at" to NOW,
        )
        posts.postComments.getOrPut(post["id"] as String) { mutableListOf() }.add(comment)
        post["comment_count"] = post["comment_count"] as Int + 1
        comment
    }
    // The panel's tabs and gifts are the live rooms' (see LiveState); a gift costs the sender its points
    route("GET", "/api/v1/posts/{postId}/gift_tabs") { mapOf("tabs" to live.giftTabs, "gifts_last_update" to 0, "user_royal_level" to "0") }
    route("POST", "/api/v1/posts/{postId}/gifts") { call ->
        val post = post(call.params["postId"]) ?: return@route notFound()
        val gift = live.gifts.firstOrNull { it["gift_id"] == call.json().get("gift_id")?.asString } ?: return@route notFound()
        if (commerce.balance < gift["point"] as Int) return@route WaveServer.Reply(400, mapOf("code" to "GIFT_NOT_ENOUGH_POINT"))
        commerce.balance -= gift["point"] as Int
        post["revenue_point"] = post["revenue_point"] as Int + gift["point"] as Int
        mapOf("id" to "gift-${posts.nextId++}", "type" to 0, "content" to "", "author" to me(call), "created_at" to NOW)
    }

    // Forum notifications and the bell
    route("GET", "/api/v1/me/posts/notification") { page(posts.notifications) }
    route("GET", "/api/v1/me/posts/notification/bell") { mapOf("is_unread" to posts.bellUnread) }
    route("DELETE", "/api/v1/me/posts/notification/bell") {
        posts.bellUnread = false
        WaveServer.Reply(204)
    }

    // Sound marks: the lists, one mark, the notice of one to publish, and deleting
    route("GET", "/api/v1/soundmarks") { call ->
        val filter = call.query["filter"].orEmpty()
        val userId = if (filter == "me") me(call)["id"] else call.query["user_id"]
        val marks = posts.soundMarks.filter {
            if (userId == null) it["state"] == "published" else (it["owner"] as Map<*, *>)["id"] == userId
        }
        page(if (call.query["order"] == "hot") marks.sortedByDescending { (it["like"] as Map<*, *>)["number"] as Int } else marks)
    }
    route("GET", "/api/v1/soundmarks/{id}") { call -> mark(call.params["id"]) ?: notFound() }
    route("GET", "/api/v1/soundmarks/notify") {
        mapOf("notify" to (posts.pendingSoundMark != null), "tormelin_id" to posts.pendingSoundMark.orEmpty())
    }
    route("DELETE", "/api/v1/soundmarks/{id}") { call ->
        if (posts.pendingSoundMark == call.params["id"]) posts.pendingSoundMark = null
        if (posts.soundMarks.removeIf { it["id"] == call.params["id"] }) WaveServer.Reply(204) else notFound()
    }
    route("DELETE", "/api/v1/admin/soundmarks/{id}") { call ->
        if (posts.soundMarks.removeIf { it["id"] == call.params["id"] }) WaveServer.Reply(204) else notFound()
    }

    // Making a sound mark: whether one may be made, the templates, the recording sent, and publishing it
    route("GET", "/api/v1/soundmarks/creation_status") {
        posts.creationRefusal?.let { return@route WaveServer.Reply(400, mapOf("code" to it)) }
        mapOf("config" to mapOf("max_duration" to posts.maxDuration))
    }
    route("GET", "/api/v1/soundmarks/templates") { page(posts.templates) }
    route("POST", "/api/v1/soundmarks") { call ->
        val body = call.json()
        val id = "mark-${posts.nextId++}"
        posts.soundMarks.add(0, soundMark(id, me(call), "generated").apply {
            this["video_url"] = body.get("video_url")?.asString
            this["cover_url"] = body.get("cover_url")?.asString
            this["voice_url"] = body.get("voice_url")?.asString
        })
        posts.pendingSoundMark = id
        mapOf("id" to id)
    }
    route("POST", "/api/v1/soundmarks/{id}/publish") { call ->
        val mark = mark(call.params["id"]) ?: return@route notFound()
        mark["state"] = "published"
        mark["final_video_url"] = call.json().get("final_video_url")?.asString
        if (posts.pendingSoundMark == mark["id"]) posts.pendingSoundMark = null
        WaveServer.Reply(204)
    }

    // Likes and comments on a piece of content, by its type and id
    route("POST", "/api/v1/likes/{like_type}/{id}") { call -> setLiked(call.params["id"], true) }
    route("DELETE", "/api/v1/likes/{like_type}/{id}") { call -> setLiked(call.params["id"], false) }
    route("GET", "/api/v1/comments/{comment_type}/{id}") { call ->
        page(posts.comments["${call.params["comment_type"]}/${call.params["id"]}"].orEmpty())
    }
    route("POST", "/api/v1/comments/{comment_type}/{id}") { call ->
        if (me(call)["id"] in posts.mutedUsers) return@route WaveServer.Reply(403, mapOf("code" to "USER_COMMENT_HAS_BEEN_MUTED"))
        val comment = mapOf(
            "id" to "comment-${posts.nextId++}", "type" to 1, "content" to call.json().get("content")?.asString.orEmpty(),
            "user" to mapOf("id" to me(call)["id"], "name" to me(call)["name"], "avatar_url" to ""), "created_at" to NOW * 1000,
        )
        posts.comments.getOrPut("${call.params["comment_type"]}/${call.params["id"]}") { mutableListOf() }.add(comment)
        mark(call.params["id"])?.let { it["comment"] = mapOf("number" to (it["comment"] as Map<*, *>)["number"] as Int + 1, "is_commented" to true) }
        comment
    }

    // Reports of a user or a piece of content
    route("POST", "/api/v1/reports") { call ->
        val body = call.json()
        posts.reports.add(mapOf(
            "src" to body.get("src")?.asInt, "src_id" to body.get("src_id")?.asString,
            "reported_user_id" to body.get("reported_user_id")?.takeUnless { it.isJsonNull }?.asString,
        ))
        emptyMap<String, Any>()
    }
}

private fun WaveServer.setLiked(id: String?, liked: Boolean): Any {
    val mark = mark(id) ?: return notFound()
    val like = mark["like"] as Map<*, *>
    val number = like["number"] as Int + if (like["is_liked"] == liked) 0 else if (liked) 1 else -1
    mark["like"] = mapOf("number" to number, "is_liked" to liked)
    return WaveServer.Reply(204)
}
