/*
 * Hosts the racing game's betting panel and race animation, and moves both through each round's
 * phases as the game repository reports them. updateGameStatus is the hub: it disables betting and
 * then runs the phase's steps, such as the countdown, hints, race animation, result, or reset for
 * the next round. Bet clicks send requests through the repository; a success updates the balance
 * and the option's totals, and each error code gets its own handling. The animating flag is shared
 * between the Running phase and showResult, and all subscriptions live in disposables until the
 * view is detached.
 */
package app.live.racing

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.games.GameDto
import com.privolor.waveradio.dto.games.GameOption
import com.privolor.waveradio.dto.games.WaveGame
import com.privolor.waveradio.live.view.games.GameCaptionView
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.view.games.GameView
import app.ui.binding.RacingGameBinding
import app.game.BaseGameRepository
import app.game.BetPhase
import app.game.RoundState
import app.util.getLocalizedString
import logging.logDebug
import logging.logError
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import toast.ToastEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * The lint suppression is needed because the constructor takes callback lambdas, which layout
 * inflation cannot supply, so this view can only be built in code.
 */
@SuppressLint("ViewConstructor")
class RacingGameView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val action: (GameTabDialogFragment.Action) -> Unit,
    private val tabAction: (GameTabDialogFragment.TabAction) -> Unit,
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent, GameView<BetPhase> {

    // Inflating with attachToRoot set to true makes the binding's root a child of this
    // FrameLayout.
    private val binding = RacingGameBinding.inflate(LayoutInflater.from(context), this, true)

    private val domainExceptionParser: DomainExceptionParser by inject()

    // The Racing parameter is passed to Koin when the repository is created, so this view gets the
    // repository for that game.
    private val gameRepository: BaseGameRepository<BetPhase> by inject { parametersOf(WaveGame.Racing) }

    override val gameRepo: BaseGameRepository<BetPhase>
        get() = gameRepository

    // Holds every bet request subscription until disposeResources clears it on detach.
    override val disposables = CompositeDisposable()

    override fun addBet(optionId: String, bet: GameOption.Bet) {
        // Bets whose toCoinType returns null are skipped; false is passed here, while a confirmed
        // bet from the click callback passes true.
        bet.toCoinType()?.let { binding.racingBetView.placeBet(optionId, it, false) }
    }

    override fun subscribeGameUpdates() {
        binding.animationView.fadeOutAndReset()
    }

    override fun subscribeBalance() {
        binding.racingBetView.reset()
        binding.animationView.cancelRaceAnimation()
        // This is the only place animating is reset, which happens in the WaitNextGame phase after
        // the result has been shown.
        animating = false
    }

    override fun resetBetScreen() {
        binding.racingBetView.setClickCallbacks(
            onCharacterClick = { id, coinType ->
                gameRepository.activeGame?.let { game ->
                    val user = gameRepository.userRepository.currentUser
                    // A blocked user returns before any request is sent, so no bet leaves the
                    // device.
                    if (isBetBlocked(user, gameRepository.preferenceStorage, action)) return@setClickCallbacks
                    gameRepository.placeBet(game.id, id, gameRepository.liveId, coinType.value)
                        .subscribeBy(
                            {
                                val domainException = domainExceptionParser.parse(it)
                                // A null code from the parser falls into the else branch, which
                                // logs the error and shows a retry toast.
                                when (domainException?.code) {
                                    // Already-finished rounds and lock failures are dropped
                                    // without telling the user.
                                    WaveDomainErrorCode.RacingGameAlreadyDone,
                                    WaveDomainErrorCode.RacingGameGetLockFailed,
                                        -> Unit
                                    // An insufficient balance sends the Confirm action, the same
                                    // action the coin button sends.
                                    WaveDomainErrorCode.RacingGameInsufficientBalance -> action(GameTabDialogFragment.Action.Confirm)
                                    else -> {
                                        logError("bet error: $it")
                                        gameRepository.showToast(
                                            ToastEvent.ActionType.ToastMessage(
                                                context.getLocalizedString("game_tryagain_error")
                                            )
                                        )
                                    }
                                }
                            },
                            {
                                // The remaining coins from the server are published before the
                                // totals change, so balance observers see the new amount first.
                                gameRepository.userRepository.balanceSubject.onNext(Balance(it.playerRemainedCoins))
                                placeBet(id, coinType.value)
                                // The final true sets this coin apart from one restored through
                                // addBet, which passes false.
                                binding.racingBetView.placeBet(id, coinType, true)
                            },
                        )
                        .addTo(disposables)
                }
            },
            onCoinClick = { action(GameTabDialogFragment.Action.Confirm) },
            onInfoClick = { showDefaultCaption() },
            onCommercialTransactionTextClick = { showCaption(tabAction, GameCaptionView.Config.Racing) },
        )
        // The animation view's info button opens the same default caption as the bet view's info
        // button.
        binding.animationView.apply {
            onInfoClick = { showDefaultCaption() }
        }
    }

    override fun setGameExist(isExist: Boolean) {
        gameRepository.setGameViewExist(isExist)
    }

    fun placeBet(optionId: String, amount: Int) {
        binding.racingBetView.setOptionBetTotal(optionId, amount)
    }

    fun disposeResources() {
        // Disposes every subscription added with addTo(disposables), including in-flight bet requests.
        disposables.clear()
    }

    override fun showBetStartHint(onHintEnded: (() -> Unit)?) {
        binding.racingBetView.showBetHint("game_noti_open", onHintEnded)
    }

    override fun showBetStopHint(onHintEnded: (() -> Unit)?) {
        binding.racingBetView.showBetHint("game_noti_stop", onHintEnded)
    }

    override fun setBalanceAmount(amount: String) {
        binding.racingBetView.setBalance(amount)
    }

    override fun bindGame(game: GameDto) {
        binding.racingBetView.setOptionsVisible(true)
        game.options.forEachIndexed { index, option ->
            binding.racingBetView.setOptionLevel(index, option.level.orEmpty())
            binding.racingBetView.setOptionId(index, option.id)
            binding.racingBetView.setOptionLabel(index, option.nameI18nKey, option.textBorder)
            option.optionImageUrl?.let { binding.racingBetView.setOptionIcon(index, it) }
        }
    }

    override fun setSerialNumber(number: Int) {
        binding.racingBetView.setSerialNumber(number)
        binding.animationView.setSerialNumber(number)
    }

    override fun setTotalBetCoins(index: Int, optionId: String, totalCoin: Int) {
        binding.racingBetView.setOptionDenominator(index, optionId, totalCoin)
    }

    override fun setPlayerBetCoins(index: Int, optionId: String, playerCoin: Int) {
        binding.racingBetView.setOptionNumerator(index, optionId, playerCoin)
    }

    override fun updateGameStatus(status: RoundState<BetPhase>, game: GameDto) {
        // Betting is switched off first, so every phase except BetAvailable leaves it disabled.
        binding.racingBetView.betAvailable = false
        when (status.state) {
            BetPhase.None -> logError("state error")
            BetPhase.BetAvailable -> {
                subscribeGameUpdates()
                // The start hint is shown only while more than 14 seconds of betting remain
                if (status.remain > 14000L) {
                    // For example, with remain at 15000 the hint is shown, but at exactly 14000 it
                    // is not.
                    showStartHint()
                }
                binding.racingBetView.apply {
                    betAvailable = true
                    // The countdown runs to the round's absolute end time in milliseconds, not to
                    // the remain value.
                    startCountdown(status.round.endedAtInMilli)
                }
            }

            BetPhase.BetStop -> {
                binding.racingBetView.stopCountdown()
                showStopHint()
            }

            BetPhase.Running -> {
                // Options without positions cannot be animated, so the game is reloaded
                if (game.options.map { it.positions }.contains(null)) {
                    gameRepository.retryLoad()
                } else {
                    // Setting animating before the race starts makes showResult skip placing the
                    // runners directly.
                    animating = true
                    binding.animationView.startRace(game.options, status.remain) {
                        // The countdown is stopped only when the race animation calls back.
                        binding.racingBetView.stopCountdown()
                    }
                }
            }

            BetPhase.KnownResult -> {
                showResult(game)
                // The result is drawn before the bet state is reset.
                initBetState()
            }

            BetPhase.WaitNextGame -> {
                // Resets the bet view and stops the race animation, shows the next round's
                // countdown, and then refreshes the user.
                subscribeBalance()
                subscribeGameStatus()
                updateCountdown()
                gameRepository.userRepository.refreshUser()
            }
        }
    }

    override fun subscribeGameStatus() {
        binding.animationView.stopRaceAnimation()
    }

    // True from the start of a Running animation until the WaitNextGame reset.
    private var animating: Boolean = false

    // If no race was animated here, the runners are put in their final places directly. A missing
    // result reloads the game, and without a next round nothing further is shown.
    fun showResult(game: GameDto) {
        binding.animationView.apply {
            if (!animating)
                setRunningResult(game.options)
            game.result?.also {
                gameRepository.findNextRound()?.let { round ->
                    showResult(it, round.first, binding.racingBetView.calculateResult(it.id).message.orEmpty())
                }
            } ?: gameRepository.retryLoad()
        }
    }

    fun updateCountdown() {
        // Shows the preparing screen using the first value of the next round's pair, and nothing
        // when no next round exists.
        gameRepository.findNextRound()?.let { binding.animationView.showPrepare(it.first) }
    }

    // Returns the stored caption preference and also shows the default caption when that
    // preference is true.
    override fun shouldShowStartHint(): Boolean =
        gameRepository.preferenceStorage.isShowJpRacingGameCaptionAgree()
            .also {
                if (it) {
                    showDefaultCaption()
                }
            }

    private fun showDefaultCaption() = showCaption(tabAction, GameCaptionView.Config.Racing)

    override fun setOdds(index: Int, optionId: String, odds: Float) {
        // Odds are applied only when the active game has an option with this id, and that option's
        // text border is passed along with them.
        gameRepository.activeGame?.options?.firstOrNull { it.id == optionId }
            ?.let { binding.racingBetView.setOptionOdds(index, optionId, odds, it.textBorder) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logDebug("onDetachedFromWindow")
        // The repository is told that the view is gone before the subscriptions are disposed.
        setGameExist(false)
        disposeResources()
    }
}

/**
 * A shorter name inside this file for the binding's betView.
 */
private val RacingGameBinding.racingBetView get() = betView
