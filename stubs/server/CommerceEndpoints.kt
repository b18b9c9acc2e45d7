// Stand-in for the app's server (see WaveServer): the bag and its missions, diamond missions, cash-out and KYC,
// subscriptions, coin purchases, daily check-in and daily missions, each with in-memory state that the calls change.
package server

import com.google.gson.JsonParser

/** The commerce part's server state; a test fills it before the screen loads and reads it afterwards. */
class CommerceState {
    /** Bag items (BagItem JSON: id, type, gift, amount, expired_at) and bag missions (BagMission JSON). */
    val bagItems = mutableListOf<MutableMap<String, Any?>>()
    val bagMissions = mutableListOf<MutableMap<String, Any?>>()

    /** Diamonds of the user, what one diamond buys, and the smallest exchange. */
    var diamondCount = 0
    var diamondToCoin = 1
    var diamondToGem = 1
    var exchangeThreshold = 1

    /** Gems that can be cashed out, their value, the cash-out rules and the KYC the user sent (null: none). */
    var cashableGemCount = 0
    var cashableAmount = 0
    var cashOutThreshold = 100
    var cashOutInterval = 100
    var currency = "TWD"
    var kyc: MutableMap<String, Any?>? = null
    val cashOutRecords = mutableListOf<Map<String, Any?>>()
    var contractSigned = false

    /** Subscription members (SubscriptionUser JSON) and plans (SubscriptionDetail JSON) by streamer id. */
    val subscriptionMembers = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    val subscriptionPlans = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    val acquiredSubscriptions = mutableListOf<String>()

    /** Coin products (MerchandiseDto JSON), the user's coins, the purchase limit and the purchases reported. */
    val merchandises = mutableListOf<Map<String, Any?>>()
    var balance = 0
    var iapLimitExceeded = false
    val purchaseNotifications = mutableListOf<String>()

    /** Daily check-in: rewards by day (DailyCheckInDto.Reward JSON), days checked in, today's state. */
    val checkInRewards = mutableListOf<Map<String, Any?>>()
    var checkedInDays = 0
    var checkedInToday = false

    /** Daily missions (MissionBoard.Mission JSON), draws left and the rewards a draw gives, in turn. */
    val dailyMissions = mutableListOf<Map<String, Any?>>()
    var drawCount = 0
    val drawRewards = mutableListOf<Map<String, Any?>>()
    val drawnRewards = mutableListOf<Map<String, Any?>>()
}

val WaveServer.commerce get() = state(CommerceState::class) { CommerceState() }

private fun domainError(code: String) = WaveServer.Reply(400, mapOf("code" to code))

private fun WaveServer.Call.jsonOrNull() = if (body.isBlank()) null else JsonParser.parseString(body).asJsonObject

fun WaveServer.installCommerce() {
    // The bag and its missions
    route("GET", "/api/v1/baggages/items") { page(commerce.bagItems.filter { (it["amount"] as Int) > 0 }) }
    route("POST", "/api/v1/baggages/item/{item_id}") { call ->
        val item = commerce.bagItems.firstOrNull { it["id"] == call.params["item_id"] && (it["amount"] as Int) > 0 }
            ?: return@route domainError("ITEM_NOT_FOUND")
        item["amount"] = (item["amount"] as Int) - 1
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/baggages/missions") { page(commerce.bagMissions) }
    route("POST", "/api/v1/baggages/mission/{mission_id}") { call ->
        val mission = commerce.bagMissions.firstOrNull { it["id"] == call.params["mission_id"] }
            ?: return@route domainError("MISSION_NOT_FOUND")
        if (mission["status"] == "0") return@route domainError("MISSION_ALREADY_DONE")
        mission["status"] = "0"
        @Suppress("UNCHECKED_CAST")
        val reward = mission["reward"] as Map<String, Any?>
        commerce.bagItems.add(mutableMapOf("id" to "reward-${mission["id"]}", "type" to reward["type"],
            "gift" to reward["gift"], "amount" to reward["amount"]))
        WaveServer.Reply(204)
    }

    // Diamond missions
    fun diamondMission() = mapOf(
        "diamond_count" to commerce.diamondCount,
        "exchange_rate" to mapOf("gem" to commerce.diamondToGem, "wave_coin" to commerce.diamondToCoin),
        "diamond_mission_config" to mapOf("start_time" to 0, "end_time" to 4102444800L, "enable" to true,
            "url" to "https://example.invalid/diamond", "min_exchange_remain_threshold" to commerce.exchangeThreshold),
        "expiring_diamond_amount" to -1,
    )
    route("GET", "/api/v1/me/diamond_mission") { diamondMission() }
    route("POST", "/api/v1/me/diamond_mission/action") { WaveServer.Reply(204) }
    route("POST", "/api/v1/me/diamond_mission/exchange") { call ->
        val body = call.jsonOrNull()!!
        val count = body.get("diamond_count").asInt
        if (count <= 0 || count > commerce.diamondCount) return@route domainError("DIAMOND_LACK")
        commerce.diamondCount -= count
        // type 1 buys coins, 2 gems (ExchangeDiamondBody.ExchangeType)
        if (body.get("type").asInt == 1) commerce.balance += count * commerce.diamondToCoin
        else commerce.cashableGemCount += count * commerce.diamondToGem
        mapOf("remain_diamond_count" to commerce.diamondCount)
    }

    // Cash-out, KYC and the contract
    route("GET", "/api/v1/me/cashout") {
        mapOf("uncashable_gem_count" to 0, "cashable_gem_count" to commerce.cashableGemCount,
            "cashable_amount" to commerce.cashableAmount, "cashout_threshold" to commerce.cashOutThreshold,
            "cashout_interval" to commerce.cashOutInterval, "kyc_level" to if (commerce.kyc != null) 1 else 0,
            "contract_status" to if (commerce.contractSigned) 1 else 0, "contract_end_date" to "", "errors" to emptyList<String>(),
            "currency" to commerce.currency, "expiring_gem_amount" to 0)
    }
    route("POST", "/api/v1/me/cashout") { call ->
        val amount = call.jsonOrNull()!!.entrySet().first().value.asInt
        if (commerce.kyc == null || amount < commerce.cashOutThreshold || amount > commerce.cashableAmount) {
            return@route domainError("DEFAULT")
        }
        commerce.cashableAmount -= amount
        commerce.cashOutRecords.add(0, mapOf("timestamp" to System.currentTimeMillis() / 1000, "amount" to amount,
            "currency" to commerce.currency, "status" to 2))
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/me/cashout/history") { page(commerce.cashOutRecords) }
    // A streamer with none filed gets an empty record (kyc_level 0 above), which the KYC form fills in.
    route("GET", "/api/v1/me/kyc") {
        commerce.kyc ?: (listOf("name", "identity", "phone", "email", "bank_name", "bank_code", "branch_code", "branch_name",
            "bank_account", "branch_address", "swift_code", "passport", "birthday", "postal", "home_address", "account_name")
            .associateWith<String, Any?> { "" } + ("account_category" to 0))
    }
    route("POST", "/api/v1/me/kyc") { call ->
        @Suppress("UNCHECKED_CAST")
        commerce.kyc = gson.fromJson(call.body, MutableMap::class.java) as MutableMap<String, Any?>
        commerce.kyc
    }
    route("PUT", "/api/v1/me/kyc") { call ->
        @Suppress("UNCHECKED_CAST")
        (commerce.kyc ?: mutableMapOf<String, Any?>().also { commerce.kyc = it })
            .putAll(gson.fromJson(call.body, MutableMap::class.java) as Map<String, Any?>)
        commerce.kyc
    }
    route("POST", "/api/v1/me/contract/sign_notif") { commerce.contractSigned = true; WaveServer.Reply(204) }

    // Subscriptions
    route("GET", "/api/v1/subscription/{userId}/members") { call ->
        page(commerce.subscriptionMembers[call.params["userId"]].orEmpty())
    }
    route("GET", "/api/v1/pay/subscription/merchandises/{streamerId}/info") { call ->
        commerce.subscriptionPlans[call.params["streamerId"]].orEmpty()
    }
    route("POST", "/api/v1/pay/subscription/merchandises/{streamerId}/acquire") { call ->
        val plan = commerce.subscriptionPlans[call.params["streamerId"]]?.firstOrNull()
            ?: return@route domainError("MERCHANDISE_ID_IS_NOT_ENOUGH")
        commerce.acquiredSubscriptions.add(call.params.getValue("streamerId"))
        mapOf("merchandise_id" to plan["merchandise_id"], "group_id" to plan["group_id"])
    }

    // Coin purchases: the store can't be had, so only what the app reports is recorded
    route("GET", "/api/v1/pay/merchandises") { page(commerce.merchandises) }
    route("GET", "/api/v1/pay/iap_limit/check") {
        if (commerce.iapLimitExceeded) domainError("IN_APP_PURCHASE_EXCEED_LIMIT") else WaveServer.Reply(204)
    }
    route("POST", "/api/v1/pay/notif/{channel}") { call ->
        commerce.purchaseNotifications.add(call.body)
        mapOf("is_first_time" to (commerce.purchaseNotifications.size == 1))
    }
    route("GET", "/api/v1/me/balance") { mapOf("point" to commerce.balance) }

    // Daily check-in
    fun checkIn() = mapOf("check_in_today" to commerce.checkedInToday, "checked_in_days" to commerce.checkedInDays,
        "rewards" to commerce.checkInRewards.mapIndexed { day, reward -> reward + ("received" to (day < commerce.checkedInDays)) })
    route("GET", "/api/v1/me/daily_check_in") { checkIn() }
    route("POST", "/api/v1/me/daily_check_in") {
        if (commerce.checkedInToday) return@route domainError("DEFAULT")
        val reward = commerce.checkInRewards.getOrNull(commerce.checkedInDays)
        commerce.checkedInToday = true
        commerce.checkedInDays += 1
        mapOf("checked_in_done" to (commerce.checkedInDays >= commerce.checkInRewards.size), "reward_type" to 0,
            "reward_icon_url" to (reward?.get("icon_url") ?: ""), "reward_description" to (reward?.get("description") ?: ""))
    }

    // Daily missions and the reward draw
    route("GET", "/api/v1/daily_mission") {
        mapOf("board" to mapOf("missions" to commerce.dailyMissions), "draw_count" to commerce.drawCount)
    }
    route("GET", "/api/v1/daily_mission/rewards") { mapOf("rewards" to commerce.drawRewards) }
    route("POST", "/api/v1/daily_mission/draw") {
        if (commerce.drawCount <= 0 || commerce.drawRewards.isEmpty()) return@route domainError("DEFAULT")
        commerce.drawCount -= 1
        val reward = commerce.drawRewards[commerce.drawnRewards.size % commerce.drawRewards.size]
        commerce.drawnRewards.add(reward)
        reward + ("draw_count" to commerce.drawCount)
    }
}
