// Stand-in for the app's server (see WaveServer): leaderboards, the royal centre, the deco centre (buy, equip and
// gift decorations with the coins of the commerce state), gift collections and achievements, and honors. Each
// with in-memory state that the calls change.
package server


/** The gifts part's server state; a test fills it before the screen loads and reads it afterwards. */
class GiftsState {
    /** Leaderboard rows (LeaderBoardDto JSON: rank, score, user) by "type:period" codes, e.g. "3:4", and
     *  the previous period's (history) by "type:period:-1". */
    val leaderboards = mutableMapOf<String, MutableList<Map<String, Any?>>>()

    /** The royal centre (RoyalCenter JSON). */
    var royalCenter: Map<String, Any?> = mapOf("web_url" to "https://localhost/royal", "royals" to emptyList<Any>())

    /** Deco centre tabs (DecoCenter.Tab JSON); items carry status and action codes that pay/equip/unequip change. */
    val decoTabs = mutableListOf<MutableMap<String, Any?>>()

    /** Deco items given away: (type, item id, to user id). */
    val decoGifts = mutableListOf<Triple<String, String, String>>()

    /** Collections by year (CollectionDtoByYear JSON), a year's campaigns by "year/month", gifts by campaign id. */
    var collectionsByYear: Map<String, Any?> = mapOf("generals" to emptyList<Any>(), "campaigns" to emptyList<Any>())
    val campaignsByMonth = mutableMapOf<String, List<Map<String, Any?>>>()
    val giftsByCampaign = mutableMapOf<String, MutableMap<String, Any?>>()

    /** Top senders of a gift (CollectionGiftUserDto JSON) by gift id, and the collection gifts sent. */
    val topUsers = mutableMapOf<String, List<Map<String, Any?>>>()
    val collectionGiftsSent = mutableListOf<Map<String, Any?>>()

    /** Achievements: the default gift tab code, badges and gifts by tab code (AchievementDto JSON). */
    var achievementDefaultTab = "2"
    val badges = mutableListOf<Map<String, Any?>>()
    val achievementGifts = mutableMapOf<String, List<Map<String, Any?>>>()

    /** Honors (HonorDto JSON) by user id. */
    val honors = mutableMapOf<String, List<Map<String, Any?>>>()
}

val WaveServer.gifts get() = state(GiftsState::class) { GiftsState() }

private fun domainError(code: String) = WaveServer.Reply(400, mapOf("code" to code))

/** Deco item status and action codes (DecoCenter.Tab.Item.Status / Action.Type). */
private const val NOT_APPLIED = "1"
private const val APPLIED = "2"
private const val NOT_BOUGHT = "4"
private const val ACTION_BUY = "3"
private const val ACTION_EQUIP = "4"
private const val ACTION_UNEQUIP = "5"

@Suppress("UNCHECKED_CAST")
private fun WaveServer.decoItem(call: WaveServer.Call): MutableMap<String, Any?>? =
    gifts.decoTabs.firstOrNull { it["type"].toString() == call.params["type"] }
        ?.let { tab -> (tab["items"] as List<MutableMap<String, Any?>>).firstOrNull { it["id"] == call.params["id"] } }

@Suppress("UNCHECKED_CAST")
private fun MutableMap<String, Any?>.setState(status: String, action: String) {
    this["status"] = status
    this["action"] = (this["action"] as Map<String, Any?>) + ("type" to action)
}

fun WaveServer.installGifts() {
    // Leaderboards
    route("GET", "/api/v1/leaderboards") { call ->
        val shift = if (call.query["date_shift"] == "-1") ":-1" else ""
        page(gifts.leaderboards["${call.query["type"]}:${call.query["period"]}$shift"].orEmpty())
    }

    // The royal centre
    route("GET", "/api/v1/me/royalcenter") { gifts.royalCenter }

    // The deco centre
    route("GET", "/api/v1/me/decocenter") { mapOf("data" to gifts.decoTabs) }
    route("POST", "/api/v1/me/decocenter/type/{type}/item/{id}/pay") { call ->
        val item = decoItem(call) ?: return@route WaveServer.Reply(404)
        @Suppress("UNCHECKED_CAST")
        val price = ((item["action"] as Map<String, Any?>)["point"] as Number).toInt()
        if (commerce.balance < price) return@route domainError("GIFT_NOT_ENOUGH_POINT")
        commerce.balance -= price
        item.setState(NOT_APPLIED, ACTION_EQUIP)
        WaveServer.Reply(204)
    }
    route("POST", "/api/v1/me/decocenter/type/{type}/item/{id}/equip") { call ->
        val item = decoItem(call) ?: return@route WaveServer.Reply(404)
        @Suppress("UNCHECKED_CAST")
        val tab = gifts.decoTabs.first { it["type"].toString() == call.params["type"] }["items"] as List<MutableMap<String, Any?>>
        // One item of a kind is worn at a time
        tab.filter { it["status"] == APPLIED }.forEach { it.setState(NOT_APPLIED, ACTION_EQUIP) }
        item.setState(APPLIED, ACTION_UNEQUIP)
        WaveServer.Reply(204)
    }
    route("POST", "/api/v1/me/decocenter/type/{type}/item/{id}/unequip") { call ->
        val item = decoItem(call) ?: return@route WaveServer.Reply(404)
        if (item["status"] != APPLIED) return@route domainError("INVALID_PARAMETER")
        item.setState(NOT_APPLIED, ACTION_EQUIP)
        WaveServer.Reply(204)
    }
    route("POST", "/api/v1/me/decocenter/type/{type}/item/{id}/gift") { call ->
        val item = decoItem(call) ?: return@route WaveServer.Reply(404)
        if (item["giftable"] != true) return@route domainError("INVALID_PARAMETER")
        @Suppress("UNCHECKED_CAST")
        val price = ((item["action"] as Map<String, Any?>)["point"] as Number).toInt()
        if (commerce.balance < price) return@route domainError("INSUFFICIENT_BALANCE")
        commerce.balance -= price
        gifts.decoGifts.add(Triple(call.params["type"]!!, call.params["id"]!!, call.json().get("user_id")?.asString.orEmpty()))
        WaveServer.Reply(204)
    }

    // Gift collections
    route("GET", "/api/v1/collection/users/{user_id}/gifts") { gifts.collectionsByYear }
    route("GET", "/api/v1/collection/users/{user_id}/gifts/campaigns/{year}/{month}") { call ->
        val year = call.params["year"]!!.toInt()
        val month = call.params["month"]!!.toInt()
        mapOf("year" to year, "month" to month, "items" to gifts.campaignsByMonth["$year/$month"].orEmpty())
    }
    route("GET", "/api/v1/collection/users/{user_id}/gifts/campaign_gifts") { call ->
        val campaign = gifts.giftsByCampaign[call.query["campaign_id"].orEmpty()] ?: return@route WaveServer.Reply(404)
        campaign + ("direction" to (call.query["direction"]?.toIntOrNull() ?: 1))
    }
    route("GET", "/api/v1/collection/users/{user_id}/gifts/top_users") { call ->
        mapOf("users" to gifts.topUsers[call.query["gift_id"]].orEmpty().take(call.query["count"]?.toIntOrNull() ?: 3))
    }
    route("POST", "/api/v1/collection/gifts/send") { call ->
        val body = call.json()
        val giftId = body.get("gift_id").asString
        @Suppress("UNCHECKED_CAST")
        val gift = gifts.giftsByCampaign.values.asSequence()
            .flatMap { (it["groups"] as List<Map<String, Any?>>).asSequence() }
            .flatMap { (it["sub_groups"] as List<Map<String, Any?>>).asSequence() }
            .flatMap { (it["gifts"] as List<MutableMap<String, Any?>>).asSequence() }
            .firstOrNull { it["id"] == giftId } ?: return@route WaveServer.Reply(404)
        val price = (gift["point"] as Number).toInt()
        if (commerce.balance < price) return@route domainError("GIFT_NOT_ENOUGH_POINT")
        commerce.balance -= price
        gift["count"] = (gift["count"] as Number).toLong() + 1
        gifts.collectionGiftsSent.add(mapOf("gift_id" to giftId, "to_user_id" to body.get("to_user_id").asString))
        mapOf(
            "toast_i18n_token" to mapOf("key" to "collect_sentpopup_toast", "color" to "ffffff", "params" to emptyList<Any>()),
            "result_gift" to mapOf("gift_id" to giftId, "count" to gift["count"]),
        )
    }

    // Achievements
    route("GET", "/api/v1/users/{userId}/achievement/default_tab") { mapOf("tab" to gifts.achievementDefaultTab) }
    route("GET", "/api/v1/users/{userId}/achievement/badges") { page(gifts.badges) }
    route("GET", "/api/v1/users/{userId}/achievement/gifts/{giftType}") { call ->
        page(gifts.achievementGifts[call.params["giftType"]].orEmpty())
    }

    // Honors
    route("GET", "/api/v1/honor/{user_id}") { call -> page(gifts.honors[call.params["user_id"]].orEmpty()) }
}
