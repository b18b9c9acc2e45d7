// Stand-in for the app's server (see WaveServer): what the start and sign-in call. Sign-up, sign-in with a
// provider's token or a phone's SMS code, account restore, the signed-in user (GET/PATCH /api/v1/me, nickname check,
// avatar upload), the app config and texts the start waits for, what the main screen checks as it opens (an interrupted
// live, the new-user gift, unseen game results, event logs), onboarding's streamers and the per-streamer notification
// settings. Each with in-memory state that the calls change.
package server

import java.util.UUID
import kotlin.random.Random

/** The shell part's server state; a test fills it before the screen loads and reads it afterwards. */
class ShellState(private val server: WaveServer) {
    /** Accounts by access token (UserDto JSON, see [homeUser]); a new account has no name until sign-up ends. */
    val accounts = linkedMapOf<String, MutableMap<String, Any?>>()

    /** The access token of the account signed in with each credential ("facebook:<token>", "phone:<number>"). */
    val credentials = mutableMapOf<String, String>()

    /** Credentials of deleted accounts that can be restored. */
    val deleted = mutableSetOf<String>()

    /** The SMS codes sent, by request id: the phone number and the code. */
    val smsRequests = mutableMapOf<String, Pair<String, String>>()

    /** Pictures uploaded, by their address. */
    val uploads = mutableListOf<String>()

    /** The app config (Config JSON) and the app's texts by key. */
    val config: MutableMap<String, Any?> = mutableMapOf(
        "gifts" to emptyMap<String, Any?>(), "pop_up" to emptyList<Any>(), "streamer_style_labels" to emptyList<Any>(),
        "forced_update" to mapOf("title" to "", "description" to "", "image_url" to "", "is_enabled" to false, "skipable" to true),
        "user_level_badges" to mapOf("badges" to emptyList<Any>()), "subscription" to emptyMap<String, Any?>(),
        "features" to mapOf("vip_group" to false, "auth_twitter" to false, "live_theme_room" to false),
        "live_theme_room" to mapOf("themes" to emptyList<Any>()),
        "policies" to listOf(mapOf("title" to "terms", "url" to "https://localhost/terms")),
        "voiceidentify" to mapOf("icon" to false, "banner" to true), "voiceportrait" to mapOf("icon" to false, "banner" to false),
    )
    val texts = mutableMapOf<String, String>()

    var nextId = 1

    /** Each followed streamer's notification details for the signed-in user, by streamer id: detail id to status (1 on, 2 off). */
    val personalNotify = mutableMapOf<String, MutableMap<Int, Int>>()

    /** The user signed in with the call's token: an account made here, else the other parts' signed-in user. */
    fun userOf(call: WaveServer.Call) = call.headers["authorization"]?.let { accounts[it] ?: server.home.me }

    /** The lives each user left on air without ending them (user id to live id): the start offers to resume them. */
    val interruptedLives = mutableMapOf<String, String>()

    /** The event logs posted (their types), the users who had their new-user gift, the unseen game results
     *  (LastAllGameResult JSON) and the streamers each user followed from the onboarding list. */
    val eventLogs = mutableListOf<Int>()
    val newUserGiftGiven = mutableSetOf<String>()
    var unreadGameResults: Map<String, Any?> = mapOf("redblue" to null, "racing" to null)
    val stickyFollows = mutableMapOf<String, List<String>>()

    /** The voice tests' results (VoiceIdentify JSON) by "voiceidentify:<user id>" / "voiceportrait:<user id>", made from the
     *  user's voice intro the first time they ask. */
    val voiceResults = mutableMapOf<String, Map<String, Any?>>()
}

val WaveServer.shell get() = state(ShellState::class) { ShellState(this) }

/** The user who makes the call (see [ShellState.userOf]), else the other parts' signed-in user. */
fun WaveServer.me(call: WaveServer.Call): Map<String, Any?> = shell.userOf(call) ?: home.me

private fun domainError(code: String) = WaveServer.Reply(400, mapOf("code" to code))

/** The account signed in with [credential], made when there is none: its login (LoginInfo JSON). */
private fun ShellState.signIn(credential: String): Map<String, Any?> {
    val token = credentials.getOrPut(credential) { newAccount() }
    return mapOf("token" to token)
}

private fun ShellState.newAccount(): String {
    val token = UUID.randomUUID().toString()
    accounts[token] = homeUser("user${nextId++}", "")
    return token
}

private fun ShellState.nameError(userId: Any?, name: String): String? = when {
    name.isBlank() -> "USER_NAME_LENGTH_TOO_SHORT"
    name.length > 20 -> "USER_NAME_LENGTH_TOO_LONG"
    accounts.values.any { it["id"] != userId && it["name"] == name } -> "USER_NAME_IS_DUPLICATED"
    else -> null
}

fun WaveServer.installShell() {
    // The config and texts that the start waits for
    route("GET", "/api/v1/config") { shell.config }
    route("GET", "/api/v1/config/i18n") { shell.texts }

    // Sign-up and sign-in
    route("POST", "/api/v1/auth/signup") { mapOf("token" to shell.newAccount()) }
    route("POST", "/api/v1/auth/login/{provider}") { call ->
        val credential = "${call.params["provider"]}:${call.json()["access_token"]?.asString.orEmpty()}"
        if (credential in shell.deleted) domainError("USER_COULD_BE_RESTORED") else shell.signIn(credential)
    }
    route("POST", "/api/v1/auth/restore/{provider}") { call ->
        shell.deleted.remove("${call.params["provider"]}:${call.json()["access_token"]?.asString.orEmpty()}")
        WaveServer.Reply(204)
    }

    // Phone sign-in: a code is sent, then signed in with
    route("POST", "/api/v1/auth/sms") { call ->
        val phone = call.json()["phone_number"]?.asString.orEmpty()
        if (phone.length < 6 || phone.any { !it.isDigit() }) return@route domainError("WRONG_PHONE_FORMAT")
        val requestId = UUID.randomUUID().toString()
        shell.smsRequests[requestId] = "${call.json()["country_code"]?.asString.orEmpty()}$phone" to
            Random.nextInt(1_000_000).toString().padStart(6, '0')
        mapOf("request_id" to requestId, "expired_at" to System.currentTimeMillis() / 1000 + 300, "max_send_quota" to 5)
    }
    fun WaveServer.Call.smsPhone(): Any {
        val body = json()
        val (phone, code) = shell.smsRequests[body["request_id"]?.asString] ?: return domainError("SMS_CODE_TIMEOUT")
        return if (body["sms_code"]?.asString == code) phone else domainError("WRONG_SMS_CODE")
    }
    route("POST", "/api/v1/auth/login/phone") { call ->
        when (val phone = call.smsPhone()) {
            is String -> if ("phone:$phone" in shell.deleted) domainError("USER_COULD_BE_RESTORED") else shell.signIn("phone:$phone")
            else -> phone
        }
    }
    route("POST", "/api/v1/auth/bind/phone") { call ->
        val token = call.headers["authorization"]?.takeIf { it in shell.accounts } ?: return@route domainError("AUTHORIZATION_CONTENT_ERROR")
        when (val phone = call.smsPhone()) {
            is String -> {
                val bound = shell.credentials["phone:$phone"]
                if (bound != null && bound != token) domainError("CREDENTIAL_ALREADY_BOUND")
                else mapOf("token" to token).also { shell.credentials["phone:$phone"] = token }
            }
            else -> phone
        }
    }
    route("POST", "/api/v1/auth/restore/phone") { call ->
        (call.smsPhone() as? String)?.let { shell.deleted.remove("phone:$it") }
        WaveServer.Reply(204)
    }

    // The signed-in user
    route("GET", "/api/v1/me") { call -> shell.userOf(call) ?: domainError("AUTHORIZATION_CONTENT_ERROR") }
    route("PATCH", "/api/v1/me") { call ->
        val me = shell.userOf(call) ?: return@route domainError("AUTHORIZATION_CONTENT_ERROR")
        val body = call.json()
        body["name"]?.asString?.let { name -> shell.nameError(me["id"], name)?.let { return@route domainError(it) }; me["name"] = name }
        body["gender"]?.takeIf { !it.isJsonNull }?.let { me["gender"] = it.asInt }
        body["birthDay"]?.takeIf { !it.isJsonNull }?.let { me["birthday"] = it.asString }
        for (key in listOf("notification_setting", "forum_notification_setting")) body[key]?.let { me[key] = it.asInt }
        val avatar = body["avatar_url"]?.takeIf { !it.isJsonNull }?.asString
        avatar?.let { me["avatar_url"] = it }
        // A new picture waits for review (1) before others see it.
        mapOf("avatar_image_review_status" to if (avatar != null) 1 else 0, "background_image_review_status" to 0)
    }
    route("POST", "/api/v1/me/abtest") { WaveServer.Reply(204) }
    // Deleting the account: it signs in no more, and its credentials can restore it
    route("DELETE", "/api/v1/me") { call ->
        val token = call.headers["authorization"]?.takeIf { shell.accounts.remove(it) != null }
            ?: return@route domainError("AUTHORIZATION_CONTENT_ERROR")
        shell.credentials.filterValues { it == token }.keys.forEach { shell.deleted.add(it) }
        WaveServer.Reply(204)
    }
    // The voice tests (identify, portrait): read from the user's voice intro, refused to a user who recorded none
    for (test in listOf("voiceidentify", "voiceportrait")) route("GET", "/api/v1/me/$test") { call ->
        val me = shell.userOf(call) ?: return@route domainError("AUTHORIZATION_CONTENT_ERROR")
        if ((me["voice_intro_url"] as? String).isNullOrEmpty()) return@route WaveServer.Reply(404, mapOf("code" to "DEFAULT"))
        shell.voiceResults.getOrPut("$test:${me["id"]}") {
            mapOf("share_link" to "${baseUrl}share/$test/${me["id"]}", "image_url" to "${baseUrl}files/$test-${me["id"]}.png")
        }
    }
    // A user by id (LiveUserDto JSON: the user and the live they are on), as a share link opens them
    route("GET", "/api/v2/users/{userId}") { call ->
        val id = call.params["userId"]
        val room = home.lives.firstOrNull { (it["streamer"] as Map<*, *>)["id"] == id && it["id"] !in live.endedLives }
        val user = (shell.accounts.values + home.me + chat.users.values).firstOrNull { it["id"] == id } ?: room?.get("streamer")
        if (user == null) WaveServer.Reply(404, mapOf("error" to "no user $id"))
        else mapOf("user" to chat.seen(user as Map<*, *>), "live_id" to (room?.get("id") ?: ""))
    }
    route("GET", "/api/v1/users/{userId}/check_nicknames") { call ->
        val name = call.query["name"].orEmpty()
        shell.nameError(call.params["userId"], name)?.let { return@route domainError(it) }
        if (call.query["skip_recommend"] == "true") WaveServer.Reply(204)
        // Free names built on the one asked for: the prefixes the app puts before it.
        else mapOf("data" to listOf("", "the_", "real_").filter { shell.nameError(call.params["userId"], it + name) == null },
            "cursor" to "", "isEmpty" to false)
    }

    // Per-streamer notification settings: detail 1 switches all of them at once
    fun ShellState.notifyOf(userId: String) = personalNotify.getOrPut(userId) { linkedMapOf(1 to 1, 2 to 1, 3 to 1) }
    fun notifyReply(details: Map<Int, Int>) = mapOf(
        "status" to (details.values.distinct().singleOrNull() ?: 3),
        "details" to details.map { (id, status) -> mapOf("id" to id, "i18n_key" to "personal_notify_$id", "status" to status) })
    route("GET", "/api/v1/users/{userId}/notification") { call -> notifyReply(shell.notifyOf(call.params["userId"]!!)) }
    route("PATCH", "/api/v1/users/{userId}/notification") { call ->
        val details = shell.notifyOf(call.params["userId"]!!)
        val id = call.json()["id"]?.asInt ?: return@route domainError("INVALID_PARAMETER")
        val status = call.json()["status"]?.asInt ?: return@route domainError("INVALID_PARAMETER")
        if (id == 1) details.keys.forEach { details[it] = status } else if (id in details) details[id] = status
        else return@route domainError("INVALID_PARAMETER")
        WaveServer.Reply(204)
    }
    // What the main screen checks as it opens
    route("GET", "/api/v1/lives/onliveID") { call ->
        val me = shell.userOf(call) ?: return@route domainError("AUTHORIZATION_CONTENT_ERROR")
        val liveId = shell.interruptedLives[me["id"]]?.takeIf { id -> home.lives.any { it["id"] == id } && id !in live.endedLives }
        mapOf("live_id" to liveId.orEmpty())
    }
    route("POST", "/api/v1/eventlog") { call -> shell.eventLogs.add(call.json()["type"].asInt); WaveServer.Reply(204) }
    route("POST", "/api/v1/me/new_user_gift") { call ->
        val me = shell.userOf(call) ?: return@route domainError("AUTHORIZATION_CONTENT_ERROR")
        // Only accounts made here are new, and each gets the gift once: a live on air to visit.
        val room = home.lives.firstOrNull { it["id"] !in live.endedLives }
        if (me in shell.accounts.values && room != null && shell.newUserGiftGiven.add(me["id"] as String)) mapOf("live_id" to room["id"])
        else domainError("NEW_USER_GIFT_NOT_AVAILABLE")
    }
    route("GET", "/api/v1/games/unread") { shell.unreadGameResults.also { shell.unreadGameResults = mapOf("redblue" to null, "racing" to null) } }

    // Onboarding: the streamers offered to a new user and following them
    route("GET", "/api/v1/recommendation/sticky_streamers") { mapOf("data" to home.lives.map { it["streamer"] }.distinct()) }
    route("POST", "/api/v1/follow") { call ->
        val me = shell.userOf(call) ?: return@route domainError("AUTHORIZATION_CONTENT_ERROR")
        shell.stickyFollows[me["id"] as String] = call.json()["user_ids"].asJsonArray.map { it.asString }
        me["following_count"] = (me["following_count"] as Int) + shell.stickyFollows[me["id"]]!!.size
        WaveServer.Reply(204)
    }

    route("POST", "/api/v1/storage") {
        "${baseUrl}files/${shell.uploads.size + 1}.jpg".also { shell.uploads.add(it) }.let { mapOf("url" to it) }
    }
}
