// Stand-in for the app's server (see WaveServer): the home tab's lives (and those of the followed streamers),
// categories, banners, tag streamers and paid rooms; live schedules; the settings' notification preference and block
// list; a user's podcasts and photos; style labels and the user level; the sound files the player plays. Each with
// in-memory state that the calls change.
package server


/** The home part's server state; a test fills it before the screen loads and reads it afterwards. */
class HomeState {
    /** The signed-in user, as the app reads it (UserDto JSON). */
    val me: MutableMap<String, Any?> = homeUser("me", "Me")

    /** Live categories (Category JSON: id, i18nKey); an empty id is the trending tab. */
    val categories = mutableListOf<Map<String, Any?>>(mapOf("id" to "", "i18nKey" to "live_category_trending"))

    /** Lives on air (LiveDto JSON, see [homeLive]); the category id they belong to is read from category_info. */
    val lives = mutableListOf<MutableMap<String, Any?>>()

    /** Banners (BannerDto JSON) and the streamers recommended under each tag (UserDto JSON). */
    val banners = mutableListOf<Map<String, Any?>>()
    val tagStreamers = mutableMapOf<String, List<Map<String, Any?>>>()

    /** The lives whose entrance fee was paid (the coins are the commerce part's balance). */
    val paidLives = mutableSetOf<String>()

    /** Live schedules (IxroRix JSON) and the next id to give one. */
    val schedules = mutableListOf<MutableMap<String, Any?>>()
    var nextScheduleId = 1

    /** The general notification preference (0 all, 1 off); the blocked users are the chat part's [ChatState.blocked]. */
    var notificationGeneral = 0

    /** Each user's photos (PhotoDto JSON) by user id, and the next photo id. */
    val photos = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    var nextPhotoId = 1

    /** Podcasts (PodcastDto JSON) by author id and the views counted per podcast. */
    val plays = mutableListOf<MutableMap<String, Any?>>()
    val playViews = mutableMapOf<String, Int>()

    /** Style label tabs (StreamerStyleLabelConfig JSON) and the user's level (Level JSON). */
    val styleLabels = mutableListOf<Map<String, Any?>>()
    var level: Map<String, Any?> = mapOf("level" to 1, "exp" to 0, "exp_threshold" to 100, "banner_url" to "")

    /** My live records (LiveRecordDto JSON): this month's and last month's sums and the recent lives. */
    var liveSummary: Map<String, Any?> = mapOf("this_month" to homeMonth(0, 0), "last_month" to homeMonth(0, 0),
        "recent_live_records" to emptyList<Any>())
}

/** One month of live records: the points earned and the seconds live, as the app's MonthRecord reads them. */
fun homeMonth(points: Int, seconds: Long) = mapOf("revenue_points" to points, "live_seconds" to seconds,
    "valid_seconds" to seconds, "live_days" to if (seconds > 0) 1 else 0, "diamond_count" to 0)

val WaveServer.home get() = state(HomeState::class) { HomeState() }

/** A user as the app's UserDto reads it; every field the app reads without a null check is present. */
fun homeUser(id: String, name: String): MutableMap<String, Any?> = mutableMapOf(
    "id" to id, "name" to name, "old_name" to name, "description" to "", "voice_intro_url" to "",
    "last_login" to 1_700_000_000L, "created_at" to 1_700_000_000L, "invisible_preference" to "0",
    "followers_count" to 0, "following_count" to 0, "now_gem_count" to 0, "play_count" to 0,
    "withdraw_level" to 0, "play_view_count" to 0, "gender" to 0, "level" to 1, "connections" to emptyList<Int>(),
    "badges" to emptyList<Any>(), "streamer_region" to "TW", "style_label_id" to "",
)

/** A live on air in [categoryId], as the app's LiveDto reads it. */
fun homeLive(id: String, title: String, streamer: Map<String, Any?>, categoryId: String = "", payRoomPoint: Int = 0) =
    mutableMapOf<String, Any?>(
        "id" to id, "title" to title, "streamer" to streamer, "status" to 1, "created_at" to 1_700_000_000L,
        "updated_at" to 1_700_000_000L, "msg_channel" to "live-$id", "theme_id" to "", "combos" to emptyList<Any>(),
        "pull_urls" to listOf(mapOf("provider" to 0, "url" to "rtmp://localhost/$id")), "now_viewer_count" to 0,
        "like_count" to 0, "pay_room_point" to payRoomPoint, "mode" to 0,
        "category_info" to mapOf("id" to categoryId, "i18nKey" to "live_category_$categoryId"),
    )

/** A WAV file of [millis] ms of a 440 Hz tone (8 kHz, 16-bit mono), as the player reads a voice intro or podcast. */
fun homeWav(millis: Int): ByteArray {
    val samples = 8 * millis
    val buffer = java.nio.ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    buffer.put("RIFF".toByteArray()).putInt(36 + 2 * samples).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(2 * samples)
    for (i in 0 until samples) buffer.putShort((8000 * Math.sin(2 * Math.PI * 440 * i / 8000)).toInt().toShort())
    return buffer.array()
}

private fun domainError(status: Int, code: String) = WaveServer.Reply(status, mapOf("code" to code))

/** [lives] in the order that [sortBy] names (a LiveRepository.LiveSortOrder query string); none keeps their order. */
private fun homeSorted(lives: List<MutableMap<String, Any?>>, sortBy: String?): List<MutableMap<String, Any?>> {
    fun viewers(live: Map<String, Any?>) = (live["all_viewer_count"] as? Number)?.toInt() ?: 0
    fun created(live: Map<String, Any?>) = (live["created_at"] as Number).toLong()
    fun gender(live: Map<String, Any?>) = (live["streamer"] as Map<*, *>)["gender"] // UserDto: 1 male, 2 female
    return when (sortBy) {
        "all_viewer_count" -> lives.sortedByDescending(::viewers)
        "female_first" -> lives.sortedBy { gender(it) != 2 }
        "male_first" -> lives.sortedBy { gender(it) != 1 }
        "newest" -> lives.sortedByDescending(::created)
        "editors_choice" -> lives.sortedBy { it["is_editors_choice"] != true }
        "random" -> lives.shuffled()
        "two_trending_one_newest" -> lives.toMutableList().let { rest ->
            List(rest.size) { i -> (if (i % 3 < 2) rest.maxBy(::viewers) else rest.maxBy(::created)).also(rest::remove) }
        }
        else -> lives
    }
}

fun WaveServer.installHome() {
    // The home tab
    route("GET", "/api/v1/config/lives/tabs") { page(home.categories) }
    route("GET", "/api/v1/lives") { call ->
        if (call.query["following"] == "true") {
            val lives = home.lives.filter { (it["streamer"] as Map<*, *>)["id"] in chat.followings }
            return@route page(lives) + ("total" to lives.size)
        }
        val category = call.query["category_id"].orEmpty()
        page(homeSorted(home.lives.filter { category.isEmpty() || (it["category_info"] as Map<*, *>)["id"] == category }, call.query["sort_by"]))
    }
    route("GET", "/api/v1/banners") { page(home.banners) }
    route("GET", "/api/v1/recommendation/tag_streamers/{tag_id}") { call ->
        page(home.tagStreamers[call.params["tag_id"]].orEmpty())
    }
    route("GET", "/api/v1/lives/{liveID}/entrance/pay") { call ->
        mapOf("status" to if (call.params["liveID"] in home.paidLives) 2 else 1)
    }
    route("POST", "/api/v1/lives/{liveID}/entrance/pay") { call ->
        val live = home.lives.firstOrNull { it["id"] == call.params["liveID"] }
            ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val fee = live["pay_room_point"] as Int
        if (commerce.balance < fee) return@route domainError(400, "INSUFFICIENT_BALANCE")
        commerce.balance -= fee
        home.paidLives.add(live["id"] as String)
        emptyMap<String, Any?>()
    }

    // Live schedules
    route("GET", "/api/v1/liveschedules") { call ->
        // Twenty a page; the cursor is where the next page starts, blank after the last one
        val all = home.schedules.sortedBy { it["start_time"] as Long }
        val from = call.query["cursor"]?.toIntOrNull() ?: 0
        mapOf("data" to all.drop(from).take(20), "cursor" to if (from + 20 < all.size) "${from + 20}" else "", "isEmpty" to false)
    }
    route("POST", "/api/v1/liveschedules") { call ->
        val body = call.json()
        val title = body.get("title")?.asString.orEmpty()
        if (title.isBlank()) return@route domainError(400, "INVALID_PARAMETER")
        home.schedules.add(mutableMapOf("id" to "schedule-${home.nextScheduleId++}", "title" to title,
            "description" to body.get("description")?.asString.orEmpty(), "start_time" to body.get("start_time").asLong,
            "author" to home.me))
        emptyMap<String, Any?>()
    }
    route("DELETE", "/api/v1/liveschedules/{id}") { call ->
        if (!home.schedules.removeIf { it["id"] == call.params["id"] }) return@route domainError(404, "NOT_FOUND")
        WaveServer.Reply(200)
    }

    // Settings
    route("GET", "/api/v1/me/notification_preference") {
        mapOf("general" to home.notificationGeneral, "daily_match" to 0)
    }
    route("PATCH", "/api/v1/me/notification_preference") { call ->
        home.notificationGeneral = call.json().get("general").asInt
        mapOf("general" to home.notificationGeneral, "daily_match" to 0)
    }
    route("GET", "/api/v1/me/blocking") { page(chat.blocked.mapNotNull { chat.users[it] }) }
    route("DELETE", "/api/v1/users/{userId}/block") { call ->
        chat.blocked.remove(call.params["userId"])
        WaveServer.Reply(200)
    }

    // Podcasts: the signed-in user's, another user's, one podcast and its views
    route("GET", "/api/v1/me/plays") { call ->
        val me = shell.userOf(call) ?: return@route domainError(401, "AUTHORIZATION_CONTENT_ERROR")
        page(home.plays.filter { (it["author"] as Map<*, *>)["id"] == me["id"] })
    }
    route("GET", "/api/v1/plays") { call ->
        page(home.plays.filter { (it["author"] as Map<*, *>)["id"] == call.query["author_id"] })
    }
    route("GET", "/api/v1/plays/info/{playId}") { call ->
        home.plays.firstOrNull { it["id"] == call.params["playId"] } ?: domainError(404, "NOT_FOUND")
    }
    route("POST", "/api/v1/plays/{playId}/view") { call ->
        home.playViews.merge(call.params.getValue("playId"), 1, Int::plus)
        emptyMap<String, Any?>()
    }
    route("DELETE", "/api/v1/plays/{playId}") { call ->
        if (!home.plays.removeIf { it["id"] == call.params["playId"] }) return@route domainError(404, "NOT_FOUND")
        WaveServer.Reply(200)
    }

    // Photos: the signed-in user adds, replaces and deletes theirs; anyone reads a user's
    fun WaveServer.Call.myPhotos() = shell.userOf(this)?.let { home.photos.getOrPut(it["id"] as String) { mutableListOf() } }
    fun WaveServer.Call.newPhoto() = mutableMapOf<String, Any?>("id" to "photo-${home.nextPhotoId++}", "review_status" to 0,
        "image_info" to json()["url"].asString.let { mapOf("low" to it, "medium" to it, "high" to it, "origin" to it) })
    route("GET", "/api/v1/me/photos") { call -> call.myPhotos()?.let { page(it) } ?: domainError(401, "AUTHORIZATION_CONTENT_ERROR") }
    route("GET", "/api/v1/users/{userId}/photos") { call -> page(home.photos[call.params["userId"]].orEmpty()) }
    route("POST", "/api/v1/me/photos") { call ->
        val photos = call.myPhotos() ?: return@route domainError(401, "AUTHORIZATION_CONTENT_ERROR")
        call.newPhoto().also { photos.add(it) }
    }
    route("PUT", "/api/v1/me/photos/{photoId}") { call ->
        val photos = call.myPhotos() ?: return@route domainError(401, "AUTHORIZATION_CONTENT_ERROR")
        val index = photos.indexOfFirst { it["id"] == call.params["photoId"] }
        if (index < 0) domainError(404, "NOT_FOUND") else call.newPhoto().also { photos[index] = it }
    }
    route("DELETE", "/api/v1/me/photos/{photoId}") { call ->
        if (call.myPhotos()?.removeIf { it["id"] == call.params["photoId"] } != true) return@route domainError(404, "NOT_FOUND")
        WaveServer.Reply(200)
    }

    // Media: /media/{name}.wav?ms=N is N ms of sound (1000 by default), for voice intros and podcasts
    route("GET", "/media/{name}") { call -> WaveServer.Reply(200, homeWav(call.query["ms"]?.toInt() ?: 1000), "audio/wav") }

    // Style labels and the user level
    route("GET", "/api/v1/config/plays/style_label_tabs") { page(home.styleLabels) }
    route("GET", "/api/v1/me/level") { home.level }
    route("GET", "/api/v1/me/live_summary") { home.liveSummary }
}
