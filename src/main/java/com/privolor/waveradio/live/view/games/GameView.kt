/*
 * Connects a live game screen to a game repository through Rx streams and keeps the on-screen
 * bets, balance and round status in step with it. Most default methods in the interface hand the
 * work to GameViewUtils, which subscribes to the repository's subjects and calls back into the
 * view's abstract setters. The entry point is bindLiveId, which attaches every subscription and
 * only then asks the repository to load the game. Every subscription is added to the view's
 * disposables, so the implementer owns disposing them.
 */
package com.privolor.waveradio.live.view.games

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.game.BaseGameRepository
import app.game.GameState
import app.game.RoundState
import app.util.formatLong
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.games.GameDto
import com.privolor.waveradio.dto.games.GameOption
import com.privolor.waveradio.dto.games.PlayerAction
import com.privolor.waveradio.dto.games.WaveGame
import com.privolor.waveradio.util.PreferenceStorage
import logging.Logger
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

interface GameView<T : GameState> {
    /**
     * Collects every subscription made here; nothing in this code clears it, so disposing it is
     * left to the implementer.
     */
    val disposables: CompositeDisposable
    val gameRepo: BaseGameRepository<T>

    fun setGameExist(isExist: Boolean)
    /**
     * Despite their names, these defaults only start subscriptions or apply bet differences;
     * bindLiveId calls them in a fixed order.
     */
    fun resetLiveState() = GameViewUtils.subscribeGameUpdates(this)
    fun initBetState() = GameViewUtils.subscribeBalance(this)
    fun resetGame(game: GameDto) = GameViewUtils.applyBetDiff(this, game)
    fun subscribeBalance()
    fun subscribeGameStatus()
    fun subscribeGameUpdates()
    fun refreshGame(game: GameDto, init: Boolean) = GameViewUtils.updateGame(this, game, init)
    fun resetBetScreen()
    /**
     * Binds the static game data first, then the per-option bet numbers through renderOptions,
     * with init chosen by updateGame.
     */
    fun bindGame(game: GameDto, init: Boolean) { bindGame(game); GameViewUtils.renderOptions(this, game, init) }
    fun bindGame(game: GameDto) {}
    fun showGame(game: GameDto) {}
    fun setSerialNumber(number: Int)
    fun showBetStartHint(callback: (() -> Unit)? = null)
    fun showBetStopHint(callback: (() -> Unit)? = null)
    fun shouldShowStartHint(): Boolean
    fun addBet(optionId: String, bet: GameOption.Bet)
    fun bindLiveId(liveId: String) = GameViewUtils.startGameLive(this, liveId)
    fun setBalanceAmount(amount: String)
    fun updateGameStatus(status: RoundState<T>, game: GameDto)
    fun setTotalBetCoins(index: Int, optionId: String, number: Int)
    fun setPlayerBetCoins(index: Int, optionId: String, number: Int)
    fun resetBetState() = GameViewUtils.subscribeGameStatus(this)
    fun setOdds(index: Int, optionId: String, number: Float)
    fun showStartHint() = showBetStartHint()
    fun showStopHint() = showBetStopHint()
    fun showCaption(onTab: (GameTabDialogFragment.TabAction) -> Unit, config: GameCaptionView.Config) =
        GameViewUtils.showCaption(this, onTab, config)
    /**
     * Returns true when the bet hint should be shown, and may dismiss the tab dialog as a side
     * effect.
     */
    fun isBetBlocked(dto: UserDto?, preferenceStorage: PreferenceStorage, onAction: ((GameTabDialogFragment.Action) -> Unit)?) =
        GameViewUtils.resolveBetHintVisibility(this, dto, preferenceStorage, onAction)

    object GameViewUtils {
        private fun <T : GameState> subscribeGameReset(view: GameView<T>) {
            // On a true reset signal, this calls the implementer's own subscribe methods, not
            // GameViewUtils' helpers. Earlier subscriptions stay in disposables, because nothing
            // here disposes them.
            view.gameRepo.gameViewExistSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { Logger.error("subscribeRestGameSubject error: ${it.localizedMessage}") },
                    onNext = { reset ->
                        if (reset) {
                            Logger.debug("subscribeRestGameSubject reset")
                            view.subscribeBalance()
                            view.subscribeGameStatus()
                            view.subscribeGameUpdates()
                        }
                    }
                )
                .addTo(view.disposables)
        }

        fun <T : GameState> applyBetDiff(view: GameView<T>, game: GameDto) {
            val previousGame = view.gameRepo.previousGame ?: return
            // The when over the sealed game type must cover each variant. A previous round counts
            // as finished once its red card or result is set.
            val over = when (view.gameRepo.waveGame) {
                is WaveGame.RedBlue -> previousGame.redCard != null
                is WaveGame.Racing -> previousGame.result != null
            }
            if (over) return
            if (game.bettedUserId.isEmpty() || game.bettedUserId == view.gameRepo.userRepository.currentUser?.id) return
            // Replays the bets another user added since the previous game state
            val previousBets = previousGame.options.flatMap { opt ->
                opt.betList.map { bet -> opt.id to bet }
            }
            val currentBets = game.options.flatMap { opt ->
                opt.betList.map { bet -> opt.id to bet }
            }
            // Each current bet is paired with the previous bet of the same option and unit, so a
            // new or moved entry is compared with its own earlier count (none counts as 0); only
            // count increases are replayed, never decreases.
            currentBets.map { curr ->
                previousBets.firstOrNull { it.first == curr.first && it.second.unit == curr.second.unit } to curr
            }.filter { (prev, curr) ->
                curr.second.count > (prev?.second?.count ?: 0)
            }.forEach { (prev, curr) ->
                val diff = curr.second.count - (prev?.second?.count ?: 0)
                (0 until diff).forEach { _ -> view.addBet(curr.first, curr.second) }
            }
        }

        fun <T : GameState> subscribeBalance(view: GameView<T>) {
            view.gameRepo.userRepository.balanceSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { balance ->
                    view.setBalanceAmount(balance.point.toLong().formatLong())
                }
                .addTo(view.disposables)
        }

        fun <T : GameState> subscribeGameUpdates(view: GameView<T>) {
            view.gameRepo.gameStateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribeBy(
                    onError = { Logger.error("gameSubject error: ${it.localizedMessage}") },
                    onNext = { (game, init) -> view.refreshGame(game, init) }
                )
                .addTo(view.disposables)
        }

        fun <T : GameState> updateGame(
            view: GameView<T>,
            game: GameDto,
            animate: Boolean
        ) {
            // With animate set, the game is shown fresh and its id becomes the serial number.
            // Otherwise only bets added by other users since the previous state are replayed.
            if (animate) {
                view.showGame(game)
                view.setSerialNumber(game.id)
            } else {
                view.resetGame(game)
            }
            view.bindGame(game, animate)
        }

        fun <T : GameState> renderOptions(
            view: GameView<T>,
            game: GameDto,
            isInit: Boolean
        ) {
            // Index and option id are passed together, so the view can find the slot either way.
            game.options.forEachIndexed { index, option ->
                if (isInit) {
                    view.setPlayerBetCoins(index, option.id, option.playerBetCoins)
                    option.betList.forEach { bet -> repeat(bet.count) { view.addBet(option.id, bet) } }
                    view.setOdds(index, option.id, option.odds)
                }
                view.setTotalBetCoins(index, option.id, option.totalBetCoins)
            }
        }

        fun <T : GameState> subscribeGameStatus(view: GameView<T>) {
            view.gameRepo.roundSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { roundState ->
                    view.gameRepo.activeGame?.let {
                        view.updateGameStatus(roundState, it)
                    }
                }.addTo(view.disposables)
        }

        fun <T : GameState> resolveBetHintVisibility(
            view: GameView<T>,
            dto: UserDto?,
            preferenceStorage: PreferenceStorage,
            onAction: ((GameTabDialogFragment.Action) -> Unit)?
        ): Boolean = if (dto?.isStreamerRegionAtJapan() == true) {
            view.shouldShowStartHint()
        } else {
            val seen = preferenceStorage.isGameBetHintSeen()
            if (!seen) {
                preferenceStorage.setGameBetHintSeen(true)
                onAction?.invoke(GameTabDialogFragment.Action.Dismiss)
            }
            seen.not()
        }

        fun <T : GameState> startGameLive(view: GameView<T>, liveId: String) {
            // The reset listener and the balance, round-status and game-state subscriptions are
            // all attached before loadGame, so the view is already listening when the load is
            // requested.
            subscribeGameReset(view)
            view.initBetState()
            view.resetBetState()
            view.resetLiveState()
            view.setGameExist(true)
            view.resetBetScreen()
            view.gameRepo.loadGame(liveId, true)
        }

        fun <T : GameState> requestAlreadyGetResult(view: GameView<T>) {
            // Does nothing without an active game. Errors from the action are only logged, and
            // success has no handler.
            val activeGame = view.gameRepo.activeGame ?: return
            view.gameRepo.sendPlayerAction(activeGame.id, PlayerAction.AlreadyGetResult)
                .subscribeBy(onError = { Logger.error(it.localizedMessage) })
                .addTo(view.disposables)
        }

        fun <T : GameState> showCaption(
            view: GameView<T>,
            onTab: (GameTabDialogFragment.TabAction) -> Unit,
            config: GameCaptionView.Config
        ) {
            // The view is not used here; the config is only wrapped in a Caption tab action for
            // the callback.
            onTab(GameTabDialogFragment.TabAction.Caption(config))
        }
    }
}
