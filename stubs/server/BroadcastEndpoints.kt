// Stand-in for the app's server (see WaveServer): a streamer going live. The live settings, creating, publishing,
// keeping and ending a live, its time limit, microphone and background state, topic and background, the group call
// (queue, seats, mutes, votes), the room's admins, red envelopes, the sticker and the streamer's announcement.
// Each with in-memory state that the calls change; the lives themselves are the home part's list of lives.
package server


/** The broadcast part's server state; a test fills it before the screen opens and reads it afterwards. */
class BroadcastState {
    /** The settings a live starts with (LiveConfig JSON). */
    var liveConfig: MutableMap<String, Any?> = mutableMapOf(
        "categories" to listOf(mapOf("id" to "talk", "i18nKey" to "live_category_talk")),
        "maximum_streaming_time_sec" to 7200L, "extendable" to true,
        "stickers" to listOf(mapOf("id" to "sticker-1", "image_url" to "https://localhost/sticker/1.png", "color" to "#FFFFFF")),
        "allow_welcome_mode" to true, "allow_pay_room" to false, "allow_private_room" to true,
        "card_frame_infos" to emptyList<Any>(),
    )

    /** The topics suggested to streamers. */
    val topics = mutableListOf("Late night talk", "Sing with me", "Ask me anything")

    /** The words a topic, vote or sticker may not hold. */
    val dirtyWords = mutableListOf("dirty")

    /** How many times a live's time may be extended, and by how much. */
    var extendLimit = 1
    var extendSeconds = 1800L

    var nextLiveId = 1
    val published = mutableSetOf<String>()
    val keepStreams = mutableMapOf<String, Int>()
    val extended = mutableMapOf<String, Int>()
    val endReasons = mutableMapOf<String, Int>()

    /** The streamer's announcement by user id. */
    val announcements = mutableMapOf<String, String>()

    /** The room's admins (UserDto JSON), the users kicked and the users muted, by live id. */
    val admins = mutableListOf<Map<String, Any?>>()
    val kicked = mutableMapOf<String, MutableList<String>>()
    val muted = mutableMapOf<String, MutableList<String>>()

    /** Votes cast (live id, vote id, option id, voter id). */
    val ballots = mutableListOf<List<String>>()
    var nextVoteId = 1

    /** Red envelopes: the picks made (info id to picker id) and the next id. */
    var redEnvelopeConfig: Map<String, Any?> = mapOf("min_pint" to 100, "point_options" to listOf(100, 500, 1000),
        "rules_url" to "https://localhost/redenvelope/rules")
    val picks = mutableMapOf<String, String>()
    var nextEnvelopeId = 1
}

val WaveServer.broadcast get() = state(BroadcastState::class) { BroadcastState() }

private fun pageMarkingEmpty(items: List<Any?>) = mapOf("data" to items, "cursor" to "", "isEmpty" to items.isEmpty())

private fun domainError(status: Int, code: String) = WaveServer.Reply(status, mapOf("code" to code))

private fun now() = System.currentTimeMillis() / 1000

/** The live with this id while on air. */
private fun WaveServer.onAir(id: String?) = home.lives.firstOrNull { it["id"] == id && id !in live.endedLives }

private fun WaveServer.isDirty(text: String) = broadcast.dirtyWords.any { text.contains(it, ignoreCase = true) }

/** A user of the rooms by id: a signed-in user or one of an audience. */
private fun WaveServer.userById(id: String?) =
    (shell.accounts.values + home.me + live.audiences.values.flatten()).firstOrNull { it["id"] == id }

@Suppress("UNCHECKED_CAST")
private fun MutableMap<String, Any?>.groupCall() = get("groupcall") as MutableMap<String, Any?>?

@Suppress("UNCHECKED_CAST")
private fun MutableMap<String, Any?>.seats() = groupCall()?.get("seats") as MutableList<MutableMap<String, Any?>>?

fun WaveServer.installBroadcast() {
    // Setting up and going live
    route("GET", "/api/v1/config/lives") { broadcast.liveConfig }
    route("GET", "/api/v1/lives/topics") { pageMarkingEmpty(broadcast.topics) }
    route("POST", "/api/v1/lives") { call ->
        val body = call.json()
        val me = me(call)
        if (home.lives.any { (it["streamer"] as Map<*, *>)["id"] == me["id"] && it["id"] !in live.endedLives }) {
            return@route domainError(400, "USER_IS_STREAMING")
        }
        val title = body.get("title")?.asString.orEmpty()
        if (isDirty(title)) return@route domainError(400, "DIRTY_WORD_DETECTED")
        val id = "push-${broadcast.nextLiveId++}"
        val created = homeLive(id, title, me, body.get("category_id")?.asString.orEmpty())
        created["status"] = 0
        created["created_at"] = now()
        created["push_url"] = mapOf("provider" to 0, "url" to "rtmp://localhost/push/$id")
        created["mode"] = body.get("mode")?.asInt ?: 0
        created["is_private_room"] = body.get("is_private_room")?.asBoolean ?: false
        created["enable_welcome_mode"] = body.get("enable_welcome_mode")?.asBoolean ?: false
        created["pay_room_point"] = body.get("pay_room_point")?.asInt ?: 0
        created["revenue_point"] = 0
        val stickerId = body.get("sticker_id")?.asString.orEmpty()
        if (stickerId.isNotEmpty()) created["sticker_info"] = mapOf("id" to stickerId, "image_url" to "",
            "color" to "#FFFFFF", "content" to body.get("sticker_content")?.asString.orEmpty(), "pos" to body.get("sticker_pos"))
        home.lives.add(created)
        created
    }
    route("POST", "/api/v1/lives/{liveId}/publish") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        onAir["status"] = 1
        broadcast.published.add(onAir["id"] as String)
        onAir
    }
    route("POST", "/api/v1/lives/{liveId}/keepStream") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        broadcast.keepStreams.merge(onAir["id"] as String, 1, Int::plus)
        onAir["now_viewer_count"] = live.audiences[onAir["id"]].orEmpty().size
        onAir
    }
    route("POST", "/api/v1/lives/{liveId}/resumeStream") { call ->
        onAir(call.params["liveId"]) ?: domainError(404, "USER_IS_NOT_ON_LIVE")
    }
    route("DELETE", "/api/v1/lives/{liveId}") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val id = onAir["id"] as String
        live.endedLives.add(id)
        broadcast.endReasons[id] = call.query["reason"]?.toIntOrNull() ?: 0
        onAir["status"] = 2
        onAir["ended_at"] = now()
        onAir["end_reason"] = broadcast.endReasons[id]
        onAir["all_viewer_count"] = live.audiences[id].orEmpty().size
        onAir["revenue_point"] = live.sentGifts.filter { it["live_id"] == id }.sumOf { it["point"] as Int }
        onAir
    }

    // The time limit
    route("POST", "/api/v1/lives/{liveId}/extend_time") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val times = broadcast.extended.merge(onAir["id"] as String, 1, Int::plus)!!
        if (times > broadcast.extendLimit) return@route domainError(400, "DEFAULT")
        val max = (broadcast.liveConfig["maximum_streaming_time_sec"] as Long) + times * broadcast.extendSeconds
        mapOf("maximum_streaming_time_sec" to max, "extendable" to (times < broadcast.extendLimit))
    }

    // The streamer's microphone, camera, app state, topic and background
    for ((method, value) in listOf("POST" to 1, "DELETE" to 0)) {
        route(method, "/api/v1/lives/{liveId}/mute") { call ->
            onAir(call.params["liveId"])?.also { it["mic_status"] = value } ?: domainError(404, "USER_IS_NOT_ON_LIVE")
        }
        route(method, "/api/v1/lives/{liveId}/camera_off") { call ->
            onAir(call.params["liveId"])?.also { it["camera_status"] = value } ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
            WaveServer.Reply(200)
        }
        route(method, "/api/v1/lives/{liveId}/backgrounding") { call ->
            onAir(call.params["liveId"])?.also { it["is_backgrounding"] = value == 1 } ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
            WaveServer.Reply(200)
        }
    }
    route("PATCH", "/api/v1/lives/{liveId}") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val body = call.json()
        body.get("title")?.asString?.let {
            if (isDirty(it)) return@route domainError(400, "DIRTY_WORD_DETECTED")
            onAir["title"] = it
        }
        body.get("background_image_url")?.asString?.let {
            onAir["background_image_info"] = if (it.isEmpty()) null else mapOf("origin" to it, "high" to it)
        }
        body.get("pay_to_groupcall")?.asBoolean?.let { onAir["pay_to_groupcall"] = it }
        body.get("mode")?.asInt?.let { mode ->
            if (mode == 1 && onAir.groupCall() == null) {
                if (onAir["pay_to_groupcall"] != true && broadcast.liveConfig["allow_free_groupcall"] == false) {
                    return@route domainError(402, "DEFAULT")
                }
                onAir["groupcall"] = mutableMapOf("channel_name" to "call-${onAir["id"]}", "queued_user_num" to 0,
                    "seats" to mutableListOf<MutableMap<String, Any?>>(), "seat_image_url" to "")
            }
            if (mode != 1) onAir["groupcall"] = null
            onAir["mode"] = mode
        }
        onAir
    }

    // The group call
    route("GET", "/api/v1/lives/{liveId}/groupcall/queue") { call ->
        pageMarkingEmpty(live.seatRequests[call.params["liveId"]].orEmpty().mapNotNull { userById(it) })
    }
    route("POST", "/api/v1/lives/{liveId}/groupcall/accept") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val userId = call.json().get("user_id")?.asString
        val queue = live.seatRequests[onAir["id"]]
        if (queue == null || userId !in queue) return@route domainError(400, "ErrUserNotInLive")
        val seats = onAir.seats() ?: return@route domainError(400, "ErrNoSeat")
        if (seats.size >= 4) return@route domainError(400, "ErrNoSeat")
        queue.remove(userId)
        seats.add(mutableMapOf("status" to 1, "user" to userById(userId), "mic_status" to "0", "revenue_point" to 0))
        onAir.groupCall()!!["queued_user_num"] = queue.size
        onAir
    }
    route("POST", "/api/v1/lives/{liveId}/groupcall/leave") { call ->
        val liveId = call.params.getValue("liveId")
        val userId = call.json().get("user_id")?.asString ?: me(call)["id"]
        live.seatRequests[liveId]?.remove(userId)
        onAir(liveId)?.seats()?.removeIf { (it["user"] as Map<*, *>?)?.get("id") == userId }
        WaveServer.Reply(200)
    }
    for ((method, status) in listOf("POST" to "2", "DELETE" to "3")) {
        route(method, "/api/v1/lives/{liveId}/groupcall/users/{userId}/mute") { call ->
            val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
            val seat = onAir.seats()?.firstOrNull { (it["user"] as Map<*, *>?)?.get("id") == call.params["userId"] }
                ?: return@route domainError(400, "ErrUserNotInLive")
            if (seat["mic_status"] == "1") return@route domainError(400, "DEFAULT")
            seat["mic_status"] = status
            onAir
        }
    }
    route("POST", "/api/v1/lives/{liveId}/groupcall/sound") { WaveServer.Reply(200) }
    route("POST", "/api/v1/lives/{liveId}/groupcall/vote") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val title = call.json().get("title")?.asString.orEmpty()
        if (isDirty(title)) return@route domainError(400, "VOTE_TITLE_DIRTY")
        val options = onAir.seats().orEmpty().mapNotNull { it["user"] as Map<*, *>? }
            .map { mapOf("id" to it["id"], "name" to it["name"], "image_url" to "", "count" to 0) }
        onAir["vote_info"] = mapOf("id" to "vote-${broadcast.nextVoteId++}", "title" to title, "status" to 0,
            "options" to options, "ended_at" to now() + 60)
        onAir
    }
    route("POST", "/api/v1/lives/{liveId}/votes/{voteId}/options/{optionId}") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        @Suppress("UNCHECKED_CAST") val vote = onAir["vote_info"] as Map<String, Any?>?
        if (vote == null || vote["id"] != call.params["voteId"] || vote["status"] != 0) return@route domainError(400, "DEFAULT")
        val voter = me(call)["id"] as String
        if (broadcast.ballots.any { it[1] == vote["id"] && it[3] == voter }) return@route domainError(400, "DEFAULT")
        broadcast.ballots.add(listOf(onAir["id"] as String, vote["id"] as String, call.params.getValue("optionId"), voter))
        onAir["vote_info"] = vote + ("options" to (vote["options"] as List<*>).map { option ->
            @Suppress("UNCHECKED_CAST") option as Map<String, Any?>
            if (option["id"] == call.params["optionId"]) option + ("count" to (option["count"] as Int) + 1) else option
        })
        WaveServer.Reply(200)
    }
    route("POST", "/api/v1/lives/{liveId}/votes/{voteId}/end") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        @Suppress("UNCHECKED_CAST") val vote = onAir["vote_info"] as Map<String, Any?>? ?: return@route domainError(404, "ITEM_NOT_FOUND")
        onAir["vote_info"] = vote + ("status" to 1)
        WaveServer.Reply(200)
    }

    // Moderating the room
    route("GET", "/api/v1/me/live_admins") { pageMarkingEmpty(broadcast.admins) }
    route("POST", "/api/v1/me/live_admins") { call ->
        val user = userById(call.json().get("user_id")?.asString) ?: return@route domainError(404, "ITEM_NOT_FOUND")
        if (broadcast.admins.none { it["id"] == user["id"] }) broadcast.admins.add(user)
        WaveServer.Reply(200)
    }
    route("DELETE", "/api/v1/me/live_admins/{userId}") { call ->
        if (!broadcast.admins.removeIf { it["id"] == call.params["userId"] }) return@route domainError(404, "ITEM_NOT_FOUND")
        WaveServer.Reply(200)
    }
    route("POST", "/api/v1/lives/{liveId}/admin/users/{userId}/kick") { call ->
        val liveId = call.params.getValue("liveId")
        onAir(liveId) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        broadcast.kicked.getOrPut(liveId) { mutableListOf() }.add(call.params.getValue("userId"))
        live.audiences[liveId]?.removeIf { it["id"] == call.params["userId"] }
        WaveServer.Reply(200)
    }
    route("POST", "/api/v1/lives/{liveId}/admin/users/{userId}/mute") { call ->
        broadcast.muted.getOrPut(call.params.getValue("liveId")) { mutableListOf() }.add(call.params.getValue("userId"))
        WaveServer.Reply(200)
    }
    route("DELETE", "/api/v1/lives/{liveId}/admin/users/{userId}/mute") { call ->
        broadcast.muted[call.params["liveId"]]?.remove(call.params["userId"])
        WaveServer.Reply(200)
    }

    // Red envelopes
    route("GET", "/api/v1/redenvelopes/config") { broadcast.redEnvelopeConfig }
    route("POST", "/api/v1/redenvelopes/info") { call ->
        val body = call.json()
        val onAir = onAir(body.get("live_id")?.asString) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val point = body.get("point")?.asInt ?: 0
        if (point < broadcast.redEnvelopeConfig["min_pint"] as Int) return@route domainError(400, "TOO_LESS_POINT")
        if ((onAir["redenvelope_info"] as Map<*, *>?)?.get("picked") == false) return@route domainError(400, "ACTIVE_RED_ENVELOPE_ONGOING")
        if (commerce.balance < point) return@route domainError(400, "INSUFFICIENT_BALANCE")
        commerce.balance -= point
        onAir["redenvelope_info"] = mapOf("id" to "envelope-${broadcast.nextEnvelopeId++}", "sender" to me(call),
            "point" to point, "pick_start_time" to now(), "pick_end_time" to now() + 60, "picked" to false)
        WaveServer.Reply(200)
    }
    route("POST", "/api/v1/redenvelopes/info/{infoId}/pick") { call ->
        val infoId = call.params.getValue("infoId")
        val onAir = onAir(call.json().get("live_id")?.asString) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        @Suppress("UNCHECKED_CAST") val info = onAir["redenvelope_info"] as Map<String, Any?>?
        if (info == null || info["id"] != infoId) return@route domainError(404, "ITEM_NOT_FOUND")
        if (infoId in broadcast.picks) return@route mapOf("status" to 2, "point" to 0)
        broadcast.picks[infoId] = me(call)["id"] as String
        commerce.balance += info["point"] as Int
        onAir["redenvelope_info"] = info + ("picked" to true)
        mapOf("status" to 1, "point" to info["point"])
    }

    // The sticker
    route("POST", "/api/v1/stickers/check") { call ->
        if (isDirty(call.json().get("content")?.asString.orEmpty())) domainError(400, "STICKER_CONTENT_DIRTY") else WaveServer.Reply(200)
    }
    route("POST", "/api/v1/lives/{liveId}/sticker") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val body = call.json()
        val content = body.get("content")?.asString.orEmpty()
        if (isDirty(content)) return@route domainError(400, "STICKER_CONTENT_DIRTY")
        onAir["sticker_info"] = mapOf("id" to body.get("id")?.asString, "image_url" to "", "color" to "#FFFFFF",
            "content" to content, "pos" to body.get("pos"))
        WaveServer.Reply(200)
    }
    route("PATCH", "/api/v1/lives/{liveId}/sticker/{stickerId}") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        @Suppress("UNCHECKED_CAST") val sticker = onAir["sticker_info"] as Map<String, Any?>?
        if (sticker?.get("id") != call.params["stickerId"]) return@route domainError(404, "ITEM_NOT_FOUND")
        val body = call.json()
        val content = body.get("content")?.asString.orEmpty()
        if (isDirty(content)) return@route domainError(400, "STICKER_CONTENT_DIRTY")
        onAir["sticker_info"] = sticker.orEmpty() + mapOf("content" to content, "pos" to body.get("pos"))
        WaveServer.Reply(200)
    }
    route("DELETE", "/api/v1/lives/{liveId}/sticker/{stickerId}") { call ->
        val onAir = onAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        onAir["sticker_info"] = null
        WaveServer.Reply(200)
    }

    // The streamer's announcement
    route("GET", "/api/v1/users/{userId}/announcement") { call ->
        mapOf("content" to broadcast.announcements[call.params["userId"]].orEmpty())
    }
    route("PUT", "/api/v1/me/announcement") { call ->
        val content = call.json().get("content")?.asString.orEmpty()
        if (isDirty(content)) return@route domainError(400, "ANNOUNCEMENT_IS_DIRTY")
        broadcast.announcements[me(call)["id"] as String] = content
        WaveServer.Reply(200)
    }
}
