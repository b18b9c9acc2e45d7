/*
 * Wraps the game API calls as RxJava streams, turning ids into strings and packing arguments into
 * the request body classes. Each stream switches to the Android main thread before it emits, so
 * subscribers can update UI directly. Successful bets are also logged to analytics, and last
 * results are turned into localized text.
 */
package app.games

import android.app.Application
import app.analytics2.FirebaseEventLogger
import app.analytics2.GameBetEvent
import app.util.getFormattedString
import app.util.getLocalizedString
import com.privolor.waveradio.api.games.BetResponse
import com.privolor.waveradio.api.games.GameApiSource
import com.privolor.waveradio.dto.games.GameInfoDto
import com.privolor.waveradio.dto.games.LastAllGameResult
import com.privolor.waveradio.dto.games.LastGameResult
import com.privolor.waveradio.dto.games.PlayerAction
import com.privolor.waveradio.dto.games.PlayerResult
import com.privolor.waveradio.dto.games.WaveGame
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class GameRepository(
    private val apiSource: GameApiSource,
    private val waveFirebaseAnalytics: FirebaseEventLogger
) {

    /**
     * Errors from the action call are turned into completion, so callers never see a failed
     * action.
     */
    fun sendAction(
        which: WaveGame,
        gambleId: Int,
        type: PlayerAction
    ): Completable =
        apiSource.action(which.apiPath, gambleId.toString(), ActionBody(type.value))
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())

    fun placeBet(
        which: WaveGame,
        betId: Int,
        optionId: String,
        liveId: String,
        amount: Int
    ): Single<BetResponse> =
        apiSource.betOption(which.apiPath, betId.toString(), optionId, OptionBody(liveId, amount))
            .doOnSuccess {
                // Logged only on success, after the response arrives and before the switch to the
                // main thread.
                waveFirebaseAnalytics.logAnalyticEvent(GameBetEvent(which.eventType, betId.toString(), liveId, amount.toString()))
            }
            .observeOn(AndroidSchedulers.mainThread())

    fun fetchGameInfo(
        which: WaveGame,
        liveId: String
    ): Single<GameInfoDto> =
        apiSource.getGameInfo(which.apiPath, EnterGameBody(liveId))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The category's ordinal is sent, so All becomes 0, RedBlue 1 and Racing 2.
     */
    fun fetchLastResults(
        application: Application,
        type: GameCategory = GameCategory.All
    ): Single<List<String>> =
        apiSource.getLastGameResult(type.ordinal)
            .map { dto: LastAllGameResult ->
                // Games without a last result are left out
                listOfNotNull(
                    dto.redBlue?.let { describeResult(application, it, WaveGame.RedBlue) },
                    dto.racing?.let { describeResult(application, it, WaveGame.Racing) }
                )
            }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unwraps the response page and emits only its data list of option ids.
     */
    fun fetchWinOptionIds(): Single<List<String>> =
        apiSource.getWinOptionIdHistory()
            .map { page -> page.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Win and Lose results become localized text; any other result yields an empty string, which
     * fetchLastResults still keeps in its list.
     */
    private fun describeResult(application: Application, result: LastGameResult, waveGame: WaveGame): String =
        when (result.playerResult) {
            PlayerResult.Win -> {
                // If this game has no key for the result, the fixed key checkKey is used instead.
                val key = waveGame.resultI18nKey.getOrDefault(result.playerResult, "checkKey")
                // The win message is formatted with the coins the player gained.
                application.getFormattedString(key, result.playerGainCoins)
            }

            PlayerResult.Lose -> {
                val key = waveGame.resultI18nKey.getOrDefault(result.playerResult, "checkKey")
                getLocalizedString(application, key)
            }

            else -> ""
        }
}
