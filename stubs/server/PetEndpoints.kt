// Stand-in for the app's server (see WaveServer): the streamer's pet, the viewer's pet food, feeding and naming,
// with in-memory state that the calls change.
package server


/** The pet state: pets by streamer id (PetDto JSON), the viewer's food (PetFeedDto JSON) and the feedings made. */
class PetState {
    val pets = mutableMapOf<String, MutableMap<String, Any?>>()
    val feeds = mutableListOf<MutableMap<String, Any?>>()
    val fed = mutableListOf<Map<String, String>>()
    /** The pet's missions (PetMission JSON), the food market (MarketFeed JSON: id, i18n_key, icon_url, price). */
    val missions = mutableListOf<Map<String, Any?>>()
    val market = mutableListOf<Map<String, Any?>>()
    /** Accessories for sale (PetAccessoryMarketDto JSON) and those each user's pet owns by user id (MyPetAccessoryDto JSON). */
    val marketAccessories = mutableListOf<Map<String, Any?>>()
    val accessories = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    /** Backgrounds (MitaLiaDto JSON: id, price, free_i18n_key, is_owned, is_applied, image_url). */
    val backgrounds = mutableListOf<MutableMap<String, Any?>>()
}

val WaveServer.pet get() = state(PetState::class) { PetState() }

/** A pet as PetDto JSON (status type "1": eating, gender "0": unknown). */
fun petJson(id: String, name: String, level: Int = 1, weight: Int = 0) = mutableMapOf<String, Any?>("id" to id,
    "status" to mapOf("type" to "1", "animate_url" to ""), "level" to level, "weight" to weight,
    "background_url" to "", "percentage" to 0, "messenger" to mapOf("provider_v2" to 0), "name" to name, "gender" to "0")

fun petFeedJson(id: String, count: Int, price: Int = 0) =
    mutableMapOf<String, Any?>("id" to id, "icon_url" to "", "count" to count, "price" to price)

private fun petError(code: String) = WaveServer.Reply(400, mapOf("code" to code))

/** Spends [price] coins of the caller, false when the balance is short. */
private fun WaveServer.spend(price: Int) = (commerce.balance >= price).also { if (it) commerce.balance -= price }

fun WaveServer.installPet() {
    route("GET", "/api/v1/pet/mission") { page(pet.missions) }
    route("GET", "/api/v1/pet/market") { page(pet.market) }
    route("POST", "/api/v1/pet/market") { call ->
        val feedId = call.json().get("feed_id").asString
        val item = pet.market.firstOrNull { it["id"] == feedId } ?: return@route petError("FEED_IS_NOT_FOR_SALE")
        if (!spend(item["price"] as Int)) return@route petError("PET_FEED_INSUFFICIENT_BALANCE")
        val food = pet.feeds.firstOrNull { it["id"] == feedId }
            ?: petFeedJson(feedId, 0, item["price"] as Int).also { pet.feeds += it }
        food["count"] = (food["count"] as Int) + 1
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/pet/market/accessory") { page(pet.marketAccessories) }
    route("POST", "/api/v1/pet/market/accessory/pay") { call ->
        val body = call.json()
        val item = pet.marketAccessories.firstOrNull { it["accessory_id"] == body.get("accessory_id").asString }
            ?: return@route petError("DEFAULT")
        val receiver = body.get("receiver_user_id")?.asString ?: shell.userOf(call)?.get("id") as String
        if (!spend(item["price"] as Int)) return@route petError("PET_ACCESSORY_INSUFFICIENT_BALANCE")
        pet.accessories.getOrPut(receiver) { mutableListOf() } += mutableMapOf("accessory_id" to item["accessory_id"],
            "icon_url" to item["icon_url"], "title_i18n_key" to item["title_i18n_key"], "status" to "1",
            "expired_time" to System.currentTimeMillis() / 1000 + (item["duration_seconds"] as Int), "type" to item["type"],
            "senders" to listOf(mapOf("id" to shell.userOf(call)?.get("id"), "name" to shell.userOf(call)?.get("name"))))
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/pet/accessory") { call -> page(pet.accessories[shell.userOf(call)?.get("id")].orEmpty()) }
    for ((action, status) in listOf("equip" to "2", "unequip" to "1")) route("POST", "/api/v1/pet/accessory/$action") { call ->
        val id = call.json().get("accessory_id").asString
        val item = pet.accessories[shell.userOf(call)?.get("id")]?.firstOrNull { it["accessory_id"] == id }
            ?: return@route petError("DEFAULT")
        item["status"] = status
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/pet/background") { page(pet.backgrounds) }
    route("POST", "/api/v1/pet/background") { call ->
        val id = call.json().get("background_id").asString
        val item = pet.backgrounds.firstOrNull { it["id"] == id } ?: return@route petError("BACKGROUND_IS_NOT_FOR_SALE")
        if (item["is_owned"] == true) return@route petError("HAS_ALREADY_BOUGHT_BACKGROUND")
        if (!spend(item["price"] as Int)) return@route petError("INSUFFICIENT_BALANCE")
        item["is_owned"] = true
        WaveServer.Reply(204)
    }
    route("PATCH", "/api/v1/pet/background") { call ->
        val id = call.json().get("background_id").asString
        val item = pet.backgrounds.firstOrNull { it["id"] == id && it["is_owned"] == true } ?: return@route petError("PET_BACKGROUND_NOT_OWNED")
        pet.backgrounds.forEach { it["is_applied"] = it === item }
        pet.pets[shell.userOf(call)?.get("id")]?.set("background_url", item["image_url"])
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/pet/info/user/{streamerUserID}") { call ->
        pet.pets[call.params["streamerUserID"]]?.let { mapOf("pet" to it) } ?: petError("PET_NOT_FOUND")
    }
    route("GET", "/api/v1/pet/feed") { mapOf("data" to pet.feeds, "cursor" to "", "isEmpty" to false) }
    route("POST", "/api/v1/pet/feed/user/{streamerUserID}") { call ->
        val streamerId = call.params["streamerUserID"]!!
        val target = pet.pets[streamerId] ?: return@route petError("PET_NOT_FOUND")
        if (shell.userOf(call)?.get("id") == streamerId) return@route petError("PET_CANNOT_SELFFEED")
        val body = call.json()
        val feedId = body.get("feed_id").asString
        val food = pet.feeds.firstOrNull { it["id"] == feedId && (it["count"] as Int) > 0 }
            ?: return@route petError("FEED_IS_NOT_ENOUGH")
        food["count"] = (food["count"] as Int) - 1
        target["weight"] = (target["weight"] as Int) + 1
        pet.fed.add(mapOf("streamer" to streamerId, "live_id" to body.get("live_id").asString, "feed_id" to feedId))
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/pet/check_pet_name") { call ->
        if (pet.pets.values.any { it["name"] == call.query["name"] }) petError("PET_NAME_IS_DUPLICATED")
        else WaveServer.Reply(204)
    }
    route("PATCH", "/api/v1/pet") { call ->
        val mine = pet.pets[shell.userOf(call)?.get("id")] ?: return@route petError("PET_NOT_FOUND")
        val body = call.json()
        body.get("name")?.let { mine["name"] = it.asString }
        body.get("gender")?.let { mine["gender"] = it.asInt.toString() }
        WaveServer.Reply(204)
    }
}
