// Stand-in for the app's server (see WaveServer): the in-room games (red/blue, racing). Each game's current round
// and the next, bets placed on its options (paid from the commerce part's balance), the player's actions and the
// red/blue history. Each with in-memory state that the calls change. Installed first, so that its {gamePath} routes
// yield to every other part's.
package server


/** The games' server state; a test fills it before the room opens and reads it afterwards. */
class GamesState {
    /** The round on now for each game path ("game-redblue", "game-racing") and the phase type it is in. */
    var roundId = 7
    var phase = 2

    /** Racing's phase (BetPhase: 0 takes bets), apart from red/blue's (GamePhase: 2 and 3 take bets). */
    var racingPhase = 0

    /** The odds every option of a round pays. */
    var odds = 2.0f

    /** Bets placed (game path, round id, option id, live id, coins, user id) and actions sent (round id, type). */
    val bets = mutableListOf<Map<String, Any?>>()
    val actions = mutableListOf<Pair<String, Int>>()

    /** The red/blue winning option ids of past rounds, newest first. */
    val redBlueHistory = mutableListOf<String>()
}

val WaveServer.games get() = state(GamesState::class) { GamesState() }

private fun optionIds(path: String) = if (path == "game-redblue") listOf("1", "2", "3") else (1..6).map { "$it" }

/** A round (GameDto JSON) of [path] with the bets placed on it so far; [userId]'s own bets as the player's. */
private fun WaveServer.round(path: String, id: Int, phase: Int, userId: Any?): Map<String, Any?> {
    val endsAt = System.currentTimeMillis() + 600_000
    val placed = games.bets.filter { it["path"] == path && it["round"] == id }
    return mapOf(
        "id" to id, "bet_units" to listOf(10, 100, 500, 1000, 10000), "ended_at_ms" to endsAt, "status" to "1",
        "render_list" to listOf(mapOf("type" to phase, "ended_at_ms" to endsAt, "show_startword" to false)),
        "timestamp" to System.currentTimeMillis(), "pubsub_provider" to 0, "pubsub_provider_v2" to 0,
        "betted_user_id" to "", "player_result" to null, "player_action" to "0", "player_remained_coins" to commerce.balance,
        "options" to optionIds(path).map { option ->
            val onOption = placed.filter { it["option"] == option }
            val mine = onOption.filter { it["user"] == userId }
            mapOf(
                "id" to option, "i18n_key" to "game_option_$option", "odds" to games.odds,
                "player_bet_coins" to mine.sumOf { it["coins"] as Int }, "total_bet_coins" to onOption.sumOf { it["coins"] as Int },
                "bet_list" to mine.groupBy { it["coins"] }.map { (unit, list) -> mapOf("unit" to unit, "count" to list.size) },
                "level" to null, "positions" to null, "text_border" to "#5307A6",
            )
        },
    )
}

fun WaveServer.installGames() {
    route("POST", "/api/v1/{gamePath}/info") { call ->
        val path = call.params.getValue("gamePath")
        val me = shell.userOf(call)?.get("id")
        val phase = if (path == "game-racing") games.racingPhase else games.phase
        mapOf("active" to round(path, games.roundId, phase, me), "next" to round(path, games.roundId + 1, 0, me))
    }
    route("POST", "/api/v1/{gamePath}/info/{gameID}/options/{optionID}") { call ->
        val path = call.params.getValue("gamePath")
        val coins = call.json().get("coins")?.asInt ?: 0
        val racing = path == "game-racing"
        val code = if (racing) "RACING_GAME" else "REDBLUE_GAME"
        if (call.params["gameID"] != games.roundId.toString() || (if (racing) games.racingPhase != 0 else games.phase !in 2..3))
            return@route WaveServer.Reply(400, mapOf("code" to "${code}_ALREADY_DONE"))
        if (coins <= 0) return@route WaveServer.Reply(400, mapOf("code" to "${code}_INVALID_COINS"))
        if (commerce.balance < coins) return@route WaveServer.Reply(400, mapOf("code" to "${code}_INSUFFICIENT_BALANCE"))
        commerce.balance -= coins
        games.bets.add(mapOf("path" to path, "round" to games.roundId, "option" to call.params["optionID"],
            "live" to call.json().get("live_id")?.asString, "coins" to coins, "user" to shell.userOf(call)?.get("id")))
        mapOf("player_remained_coins" to commerce.balance)
    }
    route("POST", "/api/v1/{gamePath}/info/{gambleID}/action") { call ->
        games.actions.add(call.params.getValue("gambleID") to (call.json().get("type")?.asInt ?: 0))
        WaveServer.Reply(200)
    }
    route("GET", "/api/v1/game-redblue/history") {
        mapOf("data" to games.redBlueHistory, "cursor" to "", "isEmpty" to games.redBlueHistory.isEmpty())
    }
}
