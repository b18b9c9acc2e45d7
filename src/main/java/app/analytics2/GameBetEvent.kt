/*
 * Analytics event for a game bet, whose four constructor values become the game_type, game_id,
 * live_id and coins parameters, in that order.
 */
package app.analytics2

data class GameBetEvent(
    val type: String,
    val gameId: String,
    val liveId: String,
    val coin: String,
): AnalyticEvent {
    override val event: String = "wave_game_betting"
    override val params: List<Pair<String, String>> = listOf(
        Pair("game_type", type),
        Pair("game_id", gameId),
        Pair("live_id", liveId),
        Pair("coins", coin),
    )
}
