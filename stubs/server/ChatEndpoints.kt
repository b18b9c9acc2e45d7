// Stand-in for the app's server (see WaveServer): private, group and circle chat, the chat square, chat invitations, the realtime
// token, meet, swipe cards and the voice bottle, the daily match, user search and follow lists, each with in-memory
// state that the calls change. The realtime channel cannot reach a network here: messages are posted to and read
// from these routes.
package server

import com.google.gson.JsonParser

/** The chat part's server state; a test fills it before a screen loads and reads it afterwards. */
class ChatState {
    /** The signed-in user's id: the author of what the app posts. */
    var meId = "me"

    /** Users by id (UserDto JSON); [user] builds one. */
    val users = linkedMapOf<String, MutableMap<String, Any?>>()

    /** Chat rooms (ChatRoomDto JSON) newest first, their messages (ChatMessageDto JSON) oldest first, and members. */
    val rooms = mutableListOf<MutableMap<String, Any?>>()
    val messages = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()

    /** Rooms whose invitation waits for the user's answer. */
    val invitations = mutableListOf<MutableMap<String, Any?>>()

    /** Users the group chat search recommends. */
    val recommended = mutableListOf<String>()

    /** Circle rooms (CircleRoomDto JSON) by category id, their messages, members and who left. */
    val circles = mutableListOf<MutableMap<String, Any?>>()
    val circleCategories = mutableMapOf<String, MutableList<String>>()
    val circleMessages = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    val circleMembers = mutableMapOf<String, MutableList<String>>()
    var circleUnread = false

    /** Meet, swipe-card and voice-bottle users, the users skipped, and the daily match status ("0" open). */
    val meetUsers = mutableListOf<String>()
    val voiceBottleUsers = mutableListOf<String>()
    val skipped = mutableListOf<String>()
    var matchStatus = "0"

    /** Followers and followings of the user, and users the search recommends. */
    val followers = mutableListOf<String>()
    val followings = mutableListOf<String>()
    val searchRecommended = mutableListOf<String>()

    /** Users the user blocked, the user's last location ([longitude, latitude]) and who was invited to each live room. */
    val blocked = mutableListOf<String>()
    var location: List<Double>? = null
    val invited = mutableMapOf<String, MutableList<String>>()

    /** Gifts sent in a chat room or a circle: the room's id, the gift's id and its receiver's id. */
    val gifts = mutableListOf<Triple<String, String, String?>>()

    /** Chat squares' free messages left, by square id; a square's messages are kept in [messages] like a room's. */
    val squareQuota = mutableMapOf<String, Int>()
    /** The points a chat square message costs once no free message is left. */
    val squareMessagePrice = 10

    /** Adds a user with the fields the app reads. */
    fun user(id: String, name: String = id): MutableMap<String, Any?> = mutableMapOf<String, Any?>(
        "id" to id, "name" to name, "old_name" to "", "description" to "", "voice_intro_url" to "",
        "last_login" to 0L, "followers_count" to 0, "following_count" to 0, "now_gem_count" to 0, "play_count" to 0,
        "withdraw_level" to 0, "play_view_count" to 0, "notification_setting" to 0, "forum_notification_setting" to 0,
        "gender" to 0, "has_sent_gift" to false, "has_iap" to false, "invisible_preference" to "0",
        "contract_status" to 0, "distance" to 0, "meet_invitation_notification_setting" to 0,
        "meet_approval_notification_setting" to 0, "daily_check_in_done" to false,
        "avatar_image_review_status" to 0, "background_image_review_status" to 0,
    ).also { users[id] = it }

    /** Adds a one-to-one room with [partnerId] (or a group room of [memberIds] named [name]). */
    fun room(id: String, memberIds: List<String>, name: String? = null): MutableMap<String, Any?> = mutableMapOf<String, Any?>(
        "id" to id, "created_at" to 0L, "updated_at" to 0L, "unread_count" to 0, "creator" to users[meId],
        "members" to memberIds.mapNotNull { users[it] }, "messenger" to mapOf("provider_v2" to 2),
        "approve_status" to "2", "type" to if (name == null) "0" else "1", "member_count" to memberIds.size,
        "avatar_url" to "", "name" to (name ?: ""), "status" to "0", "action" to "0",
    ).also { rooms.add(0, it); messages.getOrPut(id) { mutableListOf() } }

    /** Adds a message from [authorId] to room [roomId] (type 0: text, 1: image). */
    fun message(roomId: String, authorId: String, content: String, type: Int = 0): MutableMap<String, Any?> {
        val list = messages.getOrPut(roomId) { mutableListOf() }
        val message = mutableMapOf<String, Any?>("id" to "$roomId-${list.size + 1}", "type" to type, "content" to content,
            "created_at" to (list.size + 1L), "author" to users[authorId])
        list.add(message)
        rooms.firstOrNull { it["id"] == roomId }?.let { it["last_message"] = message; rooms.remove(it); rooms.add(0, it) }
        return message
    }
}

val WaveServer.chat get() = state(ChatState::class) { ChatState() }

private fun WaveServer.Call.jsonOrNull() = if (body.isBlank()) null else JsonParser.parseString(body).asJsonObject

private fun notFound() = WaveServer.Reply(404, mapOf("code" to "NOT_FOUND"))

private fun ChatState.usersOf(ids: List<String>) = ids.mapNotNull { users[it] }

/** A user as the caller sees them: with the follow state (connections: 1, following) from the list POST/DELETE follow change. */
fun ChatState.seen(user: Map<*, *>) = user + ("connections" to if (user["id"] in followings) listOf(1) else emptyList<Int>())

/** A room as the caller sees it: its other members (the app takes the first as a one-to-one room's partner). */
private fun ChatState.seenRoom(room: Map<String, Any?>) = room + ("members" to (room["members"] as List<*>).filter { (it as Map<*, *>)["id"] != meId })

fun WaveServer.installChat() {
    // Chat rooms and their messages
    route("GET", "/api/v1/chat/rooms") { page(chat.rooms.map(chat::seenRoom)) }
    route("POST", "/api/v1/chat/rooms") { call ->
        val body = call.jsonOrNull()
        val ids = listOf(chat.meId) + (body?.getAsJsonArray("member_ids")?.map { it.asString } ?: emptyList())
        chat.room("group-${chat.rooms.size + 1}", ids, body?.get("name")?.asString ?: "")
            .also { room -> body?.get("avatar_url")?.takeIf { !it.isJsonNull }?.let { room["avatar_url"] = it.asString } }
    }
    route("GET", "/api/v1/chat/rooms/{chatRoomId}") { call -> chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] }?.let(chat::seenRoom) ?: notFound() }
    route("PATCH", "/api/v1/chat/rooms/{chatRoomId}") { call ->
        val room = chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] } ?: return@route notFound()
        call.jsonOrNull()?.entrySet()?.filter { !it.value.isJsonNull }?.forEach { room[it.key] = it.value.asString }
        WaveServer.Reply(204)
    }
    route("DELETE", "/api/v1/chat/rooms/{chatRoomId}") { call ->
        if (chat.rooms.removeIf { it["id"] == call.params["chatRoomId"] }) WaveServer.Reply(204) else notFound()
    }
    route("GET", "/api/v1/chat/rooms/{chatRoomId}/messages") { call ->
        page(chat.messages[call.params["chatRoomId"]]?.reversed() ?: return@route notFound())
    }
    route("POST", "/api/v1/chat/rooms/{chatRoomId}/messages") { call ->
        val roomId = call.params.getValue("chatRoomId")
        val room = chat.rooms.firstOrNull { it["id"] == roomId } ?: return@route notFound()
        val body = call.jsonOrNull() ?: return@route WaveServer.Reply(400, mapOf("code" to "BAD_REQUEST"))
        chat.message(roomId, chat.meId, body.get("content").asString, body.get("type").asInt)
        mapOf("approve_status" to room["approve_status"], "review_status" to 0)
    }
    // A chat square send uses one free message; with none left it costs the user's points.
    route("POST", "/api/v1/chat/squares/{chatSquareId}/messages") { call ->
        val id = call.params.getValue("chatSquareId")
        val quota = chat.squareQuota[id] ?: return@route WaveServer.Reply(404, mapOf("code" to "CHAT_SQUARE_NOT_FOUND"))
        if (quota <= 0 && commerce.balance < chat.squareMessagePrice) return@route WaveServer.Reply(400, mapOf("code" to "INSUFFICIENT_BALANCE"))
        val body = call.jsonOrNull() ?: return@route WaveServer.Reply(400, mapOf("code" to "BAD_REQUEST"))
        if (quota > 0) chat.squareQuota[id] = quota - 1 else commerce.balance -= chat.squareMessagePrice
        mapOf("message" to chat.message(id, chat.meId, body.get("content").asString, body.get("type").asInt),
            "remaining_quota" to chat.squareQuota.getValue(id))
    }
    route("PUT", "/api/v1/chat/rooms/{chatRoomId}/read") { call ->
        chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] }?.set("unread_count", 0)
        WaveServer.Reply(204)
    }
    route("POST", "/api/v1/chat/rooms/{chatRoomId}/block") { call ->
        val room = chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] } ?: return@route notFound()
        chat.blocked += (room["members"] as List<*>).map { (it as Map<*, *>)["id"] as String } - chat.meId
        chat.rooms.remove(room)
        WaveServer.Reply(204)
    }
    route("POST", "/api/v1/chat/rooms/{chatRoomId}/leave") { call ->
        val room = chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] } ?: return@route notFound()
        room["status"] = "1"
        chat.rooms.remove(room)
        WaveServer.Reply(204)
    }
    // A room's or a circle's gifts: the panel's tabs and gifts are the live rooms' (see LiveState); a gift costs the
    // sender its points
    route("GET", "/api/v1/chat/rooms/{chatRoomId}/gift_tabs") { mapOf("tabs" to live.giftTabs, "gifts_last_update" to 0, "user_royal_level" to "0") }
    route("POST", "/api/v1/chat/rooms/{chatRoomId}/gifts") { call ->
        val roomId = call.params.getValue("chatRoomId")
        if (chat.rooms.none { it["id"] == roomId } && chat.circles.none { it["id"] == roomId }) return@route notFound()
        val body = call.jsonOrNull() ?: return@route WaveServer.Reply(400, mapOf("code" to "BAD_REQUEST"))
        val gift = live.gifts.firstOrNull { it["gift_id"] == body.get("gift_id")?.asString } ?: return@route notFound()
        if (commerce.balance < gift["point"] as Int) return@route WaveServer.Reply(400, mapOf("code" to "GIFT_NOT_ENOUGH_POINT"))
        commerce.balance -= gift["point"] as Int
        chat.gifts.add(Triple(roomId, gift["gift_id"] as String, body.get("user_id")?.takeUnless { it.isJsonNull }?.asString))
        emptyMap<String, Any>()
    }
    route("GET", "/api/v1/users/{userId}/chatroom") { call ->
        val partner = call.params.getValue("userId")
        if (partner !in chat.users) return@route notFound()
        chat.rooms.firstOrNull { room -> room["type"] == "0" && (room["members"] as List<*>).any { (it as Map<*, *>)["id"] == partner } }
            ?: chat.room("room-$partner", listOf(partner)).also { it["approve_status"] = "4" }
    }

    // Group members
    route("GET", "/api/v1/chat/rooms/{chatRoomId}/members") { call ->
        val room = chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] } ?: return@route notFound()
        page((room["members"] as List<*>).map { mapOf("role" to if ((it as Map<*, *>)["id"] == chat.meId) "1" else "0", "user" to it) })
    }
    route("POST", "/api/v1/chat/rooms/{chatRoomId}/members") { call ->
        val room = chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] } ?: return@route notFound()
        val ids = call.jsonOrNull()?.getAsJsonArray("user_ids")?.map { it.asString } ?: emptyList()
        room["members"] = (room["members"] as List<*>) + chat.usersOf(ids)
        room["member_count"] = (room["members"] as List<*>).size
        WaveServer.Reply(204)
    }
    route("DELETE", "/api/v1/chat/rooms/{chatRoomId}/members/{userId}") { call ->
        val room = chat.rooms.firstOrNull { it["id"] == call.params["chatRoomId"] } ?: return@route notFound()
        room["members"] = (room["members"] as List<*>).filter { (it as Map<*, *>)["id"] != call.params["userId"] }
        room["member_count"] = (room["members"] as List<*>).size
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/chat/users/recommend") { call ->
        val room = chat.rooms.firstOrNull { it["id"] == call.query["chatroom_id"] }
        val memberIds = (room?.get("members") as List<*>?)?.map { (it as Map<*, *>)["id"] } ?: emptyList()
        page(chat.usersOf(chat.recommended).map { mapOf("user" to it, "is_member" to (it["id"] in memberIds)) })
    }
    route("GET", "/api/v1/chat/users") { call ->
        val q = call.query["q"].orEmpty()
        page(chat.users.values.filter { it["id"] != chat.meId && (it["name"] as String).contains(q, true) }
            .map { mapOf("user" to it, "is_member" to false) })
    }

    // Invitations
    route("GET", "/api/v1/chat/invitations") { page(chat.invitations) }
    route("POST", "/api/v1/chat/rooms/{chatRoomId}/invitation") { call ->
        val room = chat.invitations.firstOrNull { it["id"] == call.params["chatRoomId"] } ?: return@route notFound()
        chat.invitations.remove(room)
        room["approve_status"] = "2"
        chat.rooms.add(0, room)
        chat.messages.getOrPut(room["id"] as String) { mutableListOf() }
        WaveServer.Reply(204)
    }
    route("DELETE", "/api/v1/chat/rooms/{chatRoomId}/invitation") { call ->
        if (chat.invitations.removeIf { it["id"] == call.params["chatRoomId"] }) WaveServer.Reply(204) else notFound()
    }
    route("GET", "/api/v1/chat/notification") { mapOf("is_unread" to chat.rooms.any { (it["unread_count"] as Int) > 0 }) }

    // The realtime channel's token (provider 2: the PubNub stand-in, which keeps subscriptions locally)
    route("GET", "/api/v1/messenger/token/{type}/{id}") { call ->
        mapOf("token" to "token-${chat.meId}", "provider" to 2, "channels" to listOf("${call.params["type"]}-${call.params["id"]}"))
    }
    route("GET", "/api/v1/messenger/token/{type}") { call ->
        mapOf("token" to "token-${chat.meId}", "provider" to 2, "channels" to listOf(call.params["type"]))
    }

    // Circles
    route("GET", "/api/v1/circle/rooms") { call ->
        val ids = chat.circleCategories[call.query["category_id"]] ?: chat.circles.map { it["id"] as String }
        page(chat.circles.filter { it["id"] in ids })
    }
    route("POST", "/api/v1/circle/rooms") { call ->
        val body = call.jsonOrNull()
        val circle = mutableMapOf<String, Any?>("id" to "circle-${chat.circles.size + 1}", "creator" to chat.users[chat.meId])
        body?.entrySet()?.filter { !it.value.isJsonNull }?.forEach { circle[it.key] = it.value.asString }
        chat.circles.add(0, circle)
        chat.circleMembers[circle["id"] as String] = mutableListOf(chat.meId)
        chat.circleCategories.getOrPut("3") { mutableListOf() }.add(circle["id"] as String)
        circle
    }
    route("PATCH", "/api/v1/circle/rooms/{roomId}") { call ->
        val circle = chat.circles.firstOrNull { it["id"] == call.params["roomId"] } ?: return@route notFound()
        call.jsonOrNull()?.entrySet()?.filter { !it.value.isJsonNull }?.forEach { circle[it.key] = it.value.asString }
        circle
    }
    route("GET", "/api/v1/circle/rooms/{roomId}/messages") { call ->
        page(chat.circleMessages[call.params["roomId"]]?.reversed() ?: emptyList<Any>())
    }
    route("POST", "/api/v1/circle/rooms/{roomId}/messages") { call ->
        val roomId = call.params.getValue("roomId")
        if (chat.circles.none { it["id"] == roomId }) return@route notFound()
        val body = call.jsonOrNull() ?: return@route WaveServer.Reply(400, mapOf("code" to "BAD_REQUEST"))
        val list = chat.circleMessages.getOrPut(roomId) { mutableListOf() }
        list.add(mutableMapOf("id" to "$roomId-${list.size + 1}", "type" to body.get("type").asInt,
            "content" to body.get("content").asString, "created_at" to (list.size + 1L), "author" to chat.users[chat.meId]))
        mapOf("review_status" to 0)
    }
    route("DELETE", "/api/v1/circle/rooms/{roomId}/messages/{messageId}") { call ->
        val removed = chat.circleMessages[call.params["roomId"]]?.removeIf {
            it["id"] == call.params["messageId"] && (it["author"] as Map<*, *>?)?.get("id") == chat.meId
        } == true
        if (removed) WaveServer.Reply(204) else notFound()
    }
    route("DELETE", "/api/v1/admin/circle/rooms/{roomId}/messages/{messageId}") { call ->
        if (chat.circleMessages[call.params["roomId"]]?.removeIf { it["id"] == call.params["messageId"] } == true) WaveServer.Reply(204) else notFound()
    }
    route("DELETE", "/api/v1/admin/circle/rooms/{roomId}") { call ->
        if (chat.circles.removeIf { it["id"] == call.params["roomId"] }) WaveServer.Reply(204) else notFound()
    }
    route("GET", "/api/v1/circle/rooms/{roomId}/members") { call -> page(chat.usersOf(chat.circleMembers[call.params["roomId"]] ?: emptyList())) }
    route("POST", "/api/v1/circle/rooms/{roomId}/members") { call ->
        val members = chat.circleMembers.getOrPut(call.params.getValue("roomId")) { mutableListOf() }
        if (chat.meId !in members) members.add(chat.meId)
        WaveServer.Reply(204)
    }
    route("DELETE", "/api/v1/circle/rooms/{roomId}/members") { call ->
        chat.circleMembers[call.params["roomId"]]?.remove(chat.meId)
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/circle/rooms/{roomId}/members/{userId}") { call ->
        mapOf("is_member" to (call.params["userId"] in (chat.circleMembers[call.params["roomId"]] ?: emptyList<String>())))
    }
    route("PUT", "/api/v1/circle/rooms/{roomId}/read") { call ->
        chat.circles.firstOrNull { it["id"] == call.params["roomId"] }?.set("unread_count", 0)
        chat.circleUnread = false
        WaveServer.Reply(204)
    }
    route("GET", "/api/v1/circle/notification") { mapOf("is_unread" to chat.circleUnread) }

    // Meet, swipe cards and the voice bottle
    route("GET", "/api/v1/meet/users") { page(chat.usersOf(chat.meetUsers)) }
    route("GET", "/api/v1/voicebottle/entrance") { mapOf("display" to chat.voiceBottleUsers.isNotEmpty()) }
    route("GET", "/api/v1/voicebottle/users") { page(chat.usersOf(chat.voiceBottleUsers - chat.skipped.toSet())) }
    route("GET", "/api/v2/voicebottle/users") { mapOf("users" to chat.usersOf(chat.voiceBottleUsers - chat.skipped.toSet()).map { mapOf("user" to it, "live_id" to "", "photos" to emptyList<Any>()) }) }
    route("GET", "/api/v2/voicebottle/users/{userId}") { call ->
        chat.users[call.params["userId"]]?.let { mapOf("user" to it, "live_id" to "") } ?: notFound()
    }
    route("POST", "/api/v1/voicebottle/users/{userId}/skip") { call ->
        chat.skipped.add(call.params.getValue("userId"))
        WaveServer.Reply(204)
    }

    // The daily match
    route("GET", "/api/v1/match") { mapOf("status" to chat.matchStatus) }
    route("POST", "/api/v1/match") {
        if (chat.matchStatus == "2") return@route WaveServer.Reply(400, mapOf("code" to "MATCH_CLOSED"))
        chat.matchStatus = "1"
        mapOf("status" to chat.matchStatus)
    }

    // User search and follow lists
    route("GET", "/api/v1/users") { call ->
        val q = call.query["q"].orEmpty()
        page(chat.users.values.filter { it["id"] != chat.meId && q.isNotEmpty() && (it["name"] as String).contains(q, true) }.map(chat::seen))
    }
    route("GET", "/api/v1/recommendation/users") { page(chat.usersOf(chat.searchRecommended).map(chat::seen)) }
    route("GET", "/api/v1/me/followers") { page(chat.usersOf(chat.followers).map(chat::seen)) }
    route("GET", "/api/v1/me/following") { page(chat.usersOf(chat.followings).map(chat::seen)) }
    route("POST", "/api/v1/users/{userId}/follow") { call ->
        call.params.getValue("userId").let { if (it !in chat.followings) chat.followings.add(it) }
        WaveServer.Reply(204)
    }
    route("DELETE", "/api/v1/users/{userId}/follow") { call -> chat.followings.remove(call.params["userId"]); WaveServer.Reply(204) }
    route("POST", "/api/v1/users/{userId}/block") { call -> chat.blocked.add(call.params.getValue("userId")); WaveServer.Reply(204) }
    route("POST", "/api/v1/me/geo") { call ->
        chat.location = call.jsonOrNull()?.getAsJsonArray("coordinates")?.map { it.asDouble }
        WaveServer.Reply(204)
    }

    // Inviting users to a private live room: the users I follow, marked once invited
    route("GET", "/api/v1/lives/{liveId}/recommend") { call ->
        val invited = chat.invited[call.params["liveId"]].orEmpty()
        val q = call.query["q"].orEmpty()
        page(chat.usersOf(chat.followings).filter { (it["name"] as String).contains(q, true) }
            .map { mapOf("user" to it, "is_member" to (it["id"] in invited)) })
    }
    route("POST", "/api/v1/lives/{liveId}/invites") { call ->
        val userId = call.jsonOrNull()?.get("user_id")?.asString ?: return@route WaveServer.Reply(400, mapOf("code" to "BAD_REQUEST"))
        chat.invited.getOrPut(call.params.getValue("liveId")) { mutableListOf() }.add(userId)
        WaveServer.Reply(204)
    }
}
