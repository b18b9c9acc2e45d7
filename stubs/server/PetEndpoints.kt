// Stand-in for the app's server (see WaveServer): the streamer's pet, the viewer's pet food, feeding and naming,
// with in-memory state that the calls change.
package server

import com.google.gson.JsonParser

/** The pet state: pets by streamer id (PetDto JSON), the viewer's food (PetFeedDto JSON) and the feedings made. */
class PetState {
    val pets = mutableMapOf<String, MutableMap<String, Any?>>()
    val feeds = mutableListOf<MutableMap<String, Any?>>()
    val fed = mutableListOf<Map<String, String>>()
}

val WaveServer.pet get() = state(PetState::class) { PetState() }

/** A pet as PetDto JSON (status type "1": eating, gender "0": unknown). */
fun petJson(id: String, name: String, level: Int = 1, weight: Int = 0) = mutableMapOf<String, Any?>("id" to id,
    "status" to mapOf("type" to "1", "animate_url" to ""), "level" to level, "weight" to weight,
    "background_url" to "", "percentage" to 0, "messenger" to mapOf("provider_v2" to 0), "name" to name, "gender" to "0")

fun petFeedJson(id: String, count: Int, price: Int = 0) =
    mutableMapOf<String, Any?>("id" to id, "icon_url" to "", "count" to count, "price" to price)

private fun petError(code: String) = WaveServer.Reply(400, mapOf("code" to code))

fun WaveServer.installPet() {
    route("GET", "/api/v1/pet/info/user/{streamerUserID}") { call ->
        pet.pets[call.params["streamerUserID"]]?.let { mapOf("pet" to it) } ?: petError("PET_NOT_FOUND")
    }
    route("GET", "/api/v1/pet/feed") { mapOf("data" to pet.feeds, "cursor" to "", "isEmpty" to false) }
    route("POST", "/api/v1/pet/feed/user/{streamerUserID}") { call ->
        val streamerId = call.params["streamerUserID"]!!
        val target = pet.pets[streamerId] ?: return@route petError("PET_NOT_FOUND")
        if (shell.userOf(call)?.get("id") == streamerId) return@route petError("PET_CANNOT_SELFFEED")
        val body = JsonParser.parseString(call.body).asJsonObject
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
        val body = JsonParser.parseString(call.body).asJsonObject
        body.get("name")?.let { mine["name"] = it.asString }
        body.get("gender")?.let { mine["gender"] = it.asInt.toString() }
        WaveServer.Reply(204)
    }
}
