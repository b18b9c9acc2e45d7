// Stand-in for the app's server (see WaveServer): a listener in a live room. Entering, keeping the view and leaving,
// comments, likes, bullet messages, shares and share-image templates, the gift list, gift tabs and sending gifts, the room's donors,
// the audience, mic seat requests, the newbie mission reward and the lottery a share earns. Each with in-memory state that the calls change.
package server


/** The live part's server state; a test fills it before the room opens and reads it afterwards. */
class LiveState {
    /** Lives that have ended (their id); entering one fails as the app expects for a live that is over. */
    val endedLives = mutableSetOf<String>()

    /** Who is in each room (UserDto JSON) and who keeps viewing it. */
    val audiences = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    val keepViews = mutableMapOf<String, Int>()

    /** Comments per live (LiveComment JSON), likes, bullet messages and shares the listeners sent. */
    val comments = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    val likes = mutableMapOf<String, Int>()
    val bullets = mutableListOf<Map<String, Any?>>()
    val shares = mutableListOf<String>()

    /** Background image urls of the share-image templates. */
    val shareTemplates = mutableListOf<String>()

    /** Gifts (Gift JSON) by id, the gift tabs of the panel, what each live received (the coins spent are the
     *  commerce part's balance), and the gift coins a subscriber holds per streamer. */
    val gifts = mutableListOf<Map<String, Any?>>()
    val giftTabs = mutableListOf<Map<String, Any?>>()
    val sentGifts = mutableListOf<Map<String, Any?>>()
    val subscriberGiftCoins = mutableMapOf<String, Int>()

    /** Mic seat requests per live (user ids) and the newbie mission rewards claimed (live ids). */
    val seatRequests = mutableMapOf<String, MutableList<String>>()
    val claimedRewards = mutableListOf<String>()

    /** The lottery: who shared a live for its draw and who drew (live id to user id), and the gift a draw wins (none: it loses). */
    val lotteryShares = mutableSetOf<Pair<String, String>>()
    val lotteryDraws = mutableSetOf<Pair<String, String>>()
    var lotteryPrize: String? = null
}

val WaveServer.live get() = state(LiveState::class) { LiveState() }

/** A gift as the app's Gift JSON reads it. */
fun liveGift(id: String, point: Int, i18nKey: String = "gift_$id") = mapOf(
    "type" to "1", "gift_id" to id, "point" to point, "icon_url" to "https://localhost/gift/$id.png",
    "i18n_key" to i18nKey, "message_suffix_icon_url" to "https://localhost/gift/$id.png", "animation_id" to "",
    "animation_count" to 1, "display_type" to 0, "group_id" to "", "threshold" to 0, "i18n_key_level" to "",
    "level" to 0, "is_combo" to false, "support_multi_num" to false, "reset_seconds" to 0, "royal_level" to "0",
)

/** A tab of the gift panel holding [giftIds]. */
fun liveGiftTab(id: String, name: String, giftIds: List<String>) = mapOf(
    "id" to id, "name" to name, "gift_ids" to giftIds, "gift_id_with_count" to emptyMap<String, Int>(),
    "meta" to mapOf("type" to "0", "content" to ""), "baggage" to emptyMap<String, Any>(),
    "gift_id_with_ended_at" to emptyMap<String, Long>(), "status" to mapOf("type" to "0"),
    "gift_id_with_discount_point" to emptyMap<String, Int>(),
)

private fun domainError(status: Int, code: String) = WaveServer.Reply(status, mapOf("code" to code))

/** The live on air with this id, from the home part's list of lives. */
private fun WaveServer.liveOnAir(id: String?) = home.lives.firstOrNull { it["id"] == id && id !in live.endedLives }

/** A live as the caller sees it: whether they drew its lottery. */
private fun WaveServer.seenBy(room: Map<String, Any?>, call: WaveServer.Call) =
    room + ("lottery_drawn" to ((room["id"] to me(call)["id"]) in live.lotteryDraws))

fun WaveServer.installLive() {
    // Entering and staying in a room
    route("GET", "/api/v1/lives/{liveId}") { call ->
        liveOnAir(call.params["liveId"]) ?: domainError(404, "USER_IS_NOT_ON_LIVE")
    }
    route("POST", "/api/v2/lives/{liveId}/enter") { call ->
        val room = liveOnAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val audience = live.audiences.getOrPut(room["id"] as String) { mutableListOf() }
        val me = me(call)
        if (audience.none { it["id"] == me["id"] }) audience.add(me)
        mapOf("live" to seenBy(room, call), "enter_msg" to null)
    }
    route("POST", "/api/v1/lives/{liveId}/keepView") { call ->
        val room = liveOnAir(call.params["liveId"]) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        live.keepViews.merge(room["id"] as String, 1, Int::plus)
        seenBy(room, call)
    }
    route("POST", "/api/v1/lives/{liveId}/leave") { call ->
        live.audiences[call.params["liveId"]]?.removeIf { it["id"] == me(call)["id"] }
        WaveServer.Reply(200)
    }
    route("GET", "/api/v1/lives/recommend") {
        mapOf("live" to home.lives.firstOrNull { it["id"] !in live.endedLives })
    }

    // Comments, likes, bullet messages, shares
    route("GET", "/api/v1/lives/{liveId}/comments") { call -> page(live.comments[call.params["liveId"]].orEmpty()) }
    route("POST", "/api/v1/lives/{liveId}/comments") { call ->
        val liveId = call.params.getValue("liveId")
        liveOnAir(liveId) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val msg = call.json().get("msg")?.asString.orEmpty()
        if (msg.isBlank()) return@route domainError(400, "INVALID_PARAMETER")
        live.comments.getOrPut(liveId) { mutableListOf() }.add(
            mapOf(
                "created_at" to System.currentTimeMillis() / 1000, "is_dirty" to false, "live_id" to liveId,
                "msg" to msg, "user" to me(call), "type" to 0, "background_opacity" to 0f,
                "audience_info" to mapOf("mute" to 0, "admin" to 0),
            )
        )
        emptyMap<String, Any>()
    }
    route("POST", "/api/v1/lives/{liveId}/like") { call ->
        val count = live.likes.merge(call.params.getValue("liveId"), 1, Int::plus)
        mapOf("like_diff_count" to count, "subscriber_likes" to emptyList<Any>())
    }
    route("POST", "/api/v1/lives/{liveId}/bullet_message") { call ->
        live.bullets.add(mapOf("live_id" to call.params["liveId"], "body" to call.body))
        WaveServer.Reply(200)
    }
    route("GET", "/api/v1/me/bullet") { mapOf("0" to 0, "1" to 0, "2" to 0, "3" to 0) }
    route("POST", "/api/v1/lives/{liveId}/share") { call ->
        live.shares.add(call.params.getValue("liveId"))
        WaveServer.Reply(200)
    }
    route("GET", "/api/v1/share/templates") { page(live.shareTemplates.map { mapOf("background_url" to it, "type" to 1) }) }

    // Gifts
    route("GET", "/api/v1/gifts") { page(live.gifts) }
    route("GET", "/api/v1/lives/{liveId}/gift_tabs") {
        mapOf("tabs" to live.giftTabs, "gifts_last_update" to 0, "pet" to null, "user_royal_level" to "0")
    }
    route("POST", "/api/v1/gifts/send") { call ->
        val body = call.json()
        val gift = live.gifts.firstOrNull { it["gift_id"] == body.get("gift_id")?.asString }
            ?: return@route domainError(400, "GIFT_OFFLINE")
        val count = body.get("count")?.asInt ?: 1
        val cost = (gift["point"] as Int) * count
        if (commerce.balance < cost) return@route domainError(400, "GIFT_NOT_ENOUGH_POINT")
        commerce.balance -= cost
        live.sentGifts.add(mapOf("live_id" to body.get("live_id")?.asString, "gift_id" to gift["gift_id"], "count" to count, "point" to cost, "user" to me(call),
            "user_ids" to body.get("user_ids")?.asJsonArray?.map { it.asString }))
        mapOf("total_point" to commerce.balance, "end_discount" to false, "gift_point" to cost)
    }
    route("GET", "/api/v1/me/subscription/{streamerId}/item") { call ->
        mapOf("count" to (live.subscriberGiftCoins[call.params["streamerId"]] ?: 0))
    }
    route("POST", "/api/v1/gifts/end_combo") { WaveServer.Reply(200, emptyMap<String, Any>()) }

    // The room's donors and audience
    route("GET", "/api/v1/lives/{liveId}/leaderboards") { call ->
        val liveId = call.params["liveId"]
        page(live.sentGifts.filter { it["live_id"] == liveId }.groupBy { (it["user"] as Map<*, *>)["id"] }.values
            .map { it.first()["user"] to it.sumOf { gift -> gift["point"] as Int } }.sortedByDescending { it.second }
            .mapIndexed { i, (user, score) -> mapOf("rank" to i + 1, "score" to score, "user" to user) })
    }
    route("GET", "/api/v2/lives/{liveId}/listeners") { call ->
        page(live.audiences[call.params["liveId"]].orEmpty().map {
            mapOf("user" to it, "style" to 0, "audience_info" to mapOf("mute" to 0, "admin" to 0), "badges" to emptyList<Any>())
        })
    }
    route("GET", "/api/v1/lives/{liveId}/users/{userId}") { call ->
        val user = live.audiences[call.params["liveId"]]?.firstOrNull { it["id"] == call.params["userId"] }
            ?: return@route domainError(404, "NOT_FOUND")
        mapOf("user" to user, "live_id" to call.params["liveId"], "audience_info" to mapOf("mute" to 0, "admin" to 0))
    }

    // Mic seats
    route("POST", "/api/v1/lives/{liveId}/groupcall/requests") { call ->
        val liveId = call.params.getValue("liveId")
        liveOnAir(liveId) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        val requests = live.seatRequests.getOrPut(liveId) { mutableListOf() }
        val me = me(call)["id"] as String
        if (me in requests) return@route domainError(400, "ALREADY_IN_QUEUE")
        requests.add(me)
        mapOf("token" to "seat-$liveId-$me")
    }
    route("DELETE", "/api/v1/lives/{liveId}/groupcall/requests") { call ->
        live.seatRequests[call.params["liveId"]]?.remove(me(call)["id"])
        WaveServer.Reply(200)
    }
    route("POST", "/api/v1/lives/{liveId}/groupcall/leave") { call ->
        live.seatRequests[call.params["liveId"]]?.remove(me(call)["id"])
        WaveServer.Reply(200)
    }

    // The lottery: sharing a live earns one draw in it
    route("POST", "/api/v1/lives/{liveId}/lottery_share") { call ->
        val liveId = call.params.getValue("liveId")
        liveOnAir(liveId) ?: return@route domainError(404, "USER_IS_NOT_ON_LIVE")
        live.lotteryShares.add(liveId to me(call)["id"] as String)
        WaveServer.Reply(200)
    }
    route("POST", "/api/v1/lives/{liveId}/lottery") { call ->
        val draw = call.params.getValue("liveId") to me(call)["id"] as String
        if (draw !in live.lotteryShares || draw in live.lotteryDraws) return@route domainError(400, "DEFAULT")
        live.lotteryDraws.add(draw)
        mapOf("res" to if (live.lotteryPrize == null) "1" else "2", "gift_id" to live.lotteryPrize.orEmpty())
    }

    // The newbie mission in a room
    route("POST", "/api/v1/lives/{liveId}/newbie_mission/reward") { call ->
        val liveId = call.params.getValue("liveId")
        val hasReceived = liveId in live.claimedRewards
        if (!hasReceived) live.claimedRewards.add(liveId)
        mapOf("has_received" to hasReceived, "gift_id" to "newbie_rose", "image_url" to "", "gift_order" to 0,
            "msg" to mapOf("key" to "newuser_mission_reward_title", "color" to ""), "sub_msg" to mapOf("key" to "newuser_mission_reward_desc", "color" to ""))
    }
}
