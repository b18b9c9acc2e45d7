/*
 * Defines the two games as singletons. Each one bundles an API path, a GameCategory, i18n keys for
 * its win and lose notices, a last-round phase type and an event type string.
 */
package com.privolor.waveradio.dto.games

import app.game.BetPhase
import app.game.GamePhase
import app.games.GameCategory

/**
 * resultI18nKey has entries only for Win and Lose, so looking up Tie or Default returns null.
 */
sealed class WaveGame(
    val apiPath: String,
    val unreadApiSrc: GameCategory,
    val resultI18nKey: Map<PlayerResult, String>,
    val lastRoundType: Int,
    val eventType: String,
) {
    object RedBlue : WaveGame(
        "game-redblue",
        GameCategory.RedBlue,
        mapOf(
            PlayerResult.Win to "game_noti_result_redblue_win",
            PlayerResult.Lose to "game_noti_result_redblue_lost"
        ),
        GamePhase.WaitNextGame.type,
        "1"
    )

    object Racing : WaveGame(
        "game-racing",
        GameCategory.Racing,
        mapOf(
            PlayerResult.Win to "game_noti_result_racing_win",
            PlayerResult.Lose to "game_noti_result_racing_lost"
        ),
        BetPhase.WaitNextGame.type,
        "2"
    )
}
