/*
 * Shows one red/blue card game round as a betting panel and turns each phase passed to
 * updateGameStatus into UI changes: enabling the plates, running a countdown, playing the card
 * duel and highlighting the winning plate. Plate taps go through placeBet to the injected
 * repository. A successful bet updates the shared balance subject and the player's stake on that
 * plate. Subscriptions are collected in disposables, and the countdown runs as a single coroutine
 * on the main thread. release, called on detach, cancels the countdown, clears the bet display and
 * drops the subscriptions; the extension functions at the end convert between server option ids,
 * DTO card suits and the view's own enums.
 */
package com.privolor.waveradio.live.view.games.redblue

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.analytics2.FirebaseEventLogger
import app.analytics2.LiveRoomEvent
import app.bindingadapters.TempoClock
import app.bindingadapters.runAfterDelay
import app.game.BaseGameRepository
import app.game.GamePhase
import app.game.RoundState
import app.result.GameResult
import toast.ToastEvent
import app.ui.binding.RedBlueGameBetBinding
import logging.Logger
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.games.GameDto
import com.privolor.waveradio.dto.games.GameOption
import com.privolor.waveradio.dto.games.GameOption.RedBlueOptionId
import com.privolor.waveradio.dto.games.WaveGame
import com.privolor.waveradio.live.view.games.GameCaptionView
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.view.games.GameView
import io.reactivex.rxkotlin.addTo
import rx.subscribeResult
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * No constructor takes only a context and attributes, so layout XML cannot create this view; code
 * must pass both callbacks, which send confirm and caption requests to the host dialog.
 */
class RedBlueGameView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int  = 0,
    private val action: (GameTabDialogFragment.Action) -> Unit,
    private val tabAction: (GameTabDialogFragment.TabAction) -> Unit
): FrameLayout(context, attrs, defStyleAttr), KoinComponent, GameView<GamePhase> {
    /**
     * attachToRoot is true, so the bet layout becomes this frame's child as soon as the view is
     * constructed.
     */
    private val binding = RedBlueGameBetBinding.inflate(LayoutInflater.from(context), this, true)
    override val disposables = CompositeDisposable()
    /**
     * The main dispatcher keeps countdown writes on the UI thread, and SupervisorJob stops a
     * failed child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds at most one running countdown; every start or stop cancels the previous job first.
     */
    private var countdownJob: Job? = null
    /**
     * These views are hidden together while the records list is open and restored by
     * showGameViews; INVISIBLE rather than GONE keeps their layout space.
     */
    private val animatedViews = listOf(
        binding.betView, binding.statusAnimationView, binding.resultAnimationView
    )

    private val domainExceptionParser: DomainExceptionParser by inject()
    private val waveFirebaseAnalytics: FirebaseEventLogger by inject()
    /**
     * The RedBlue key passed here ties the repository's phase events and bets to this game type.
     */
    override val gameRepo: BaseGameRepository<GamePhase> by inject { parametersOf(WaveGame.RedBlue) }

    init {
        // Reads the user only once. The icon's visibility depends on the streamer region, and the
        // default caption waits for runAfterDelay.
        gameRepo.userRepository.observeUser()
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                binding.iconImage.run {
                    visibility = if(it.isStreamerRegionAtJapan()){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                    runAfterDelay {
                        showDefaultCaption()
                    }
                }
            }.addTo(disposables)

        binding.recordsView.onBackClick = {
            showGameViews()
        }

        // records is filled asynchronously, with each live id mapped through RedBlueOptionId to a
        // plate. The records view is made visible at once, before the list arrives.
        binding.betView.onRecordClick = {
            gameRepo.getLiveIdsList().map{
                records = it.map {
                    PlateType.fromOptionType(RedBlueOptionId.fromId(it)) }
            }.subscribe().addTo(disposables)
            binding.recordsView.visibility = View.VISIBLE
            animatedViews.forEach {
                it.visibility = View.INVISIBLE
            }
        }

        binding.betView.onCoinClick = {
            action(GameTabDialogFragment.Action.Confirm)
        }

        binding.betView.onCommercialTransactionTextClick = {
            showCaption(tabAction, GameCaptionView.Config.CommercialTransaction)
        }

        // Each tapped plate goes through placeBet, which does nothing unless a coin is selected
        // and betting is allowed.
        binding.betView.onPlateClick = {
            placeBet(binding.betView, it, context)
        }
    }

    /**
     * The setter mirrors each new list into recordsView.
     */
    var records: List<RedBlueGameView.PlateType> = listOf()
        set(value) {
            field = value
            binding.recordsView.records = value
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug("onDetachedFromWindow")
        // Tells the repository the view no longer exists, then releases it.
        setGameExist(false)
        release()
    }

    /**
     * Cancels the countdown, clears coins, icons, result and hint through subscribeBalance, and
     * zeroes the plate totals through subscribeGameStatus. After clear, the CompositeDisposable
     * stays usable for later subscriptions.
     */
    fun release() {
        countdownJob?.cancel()
        subscribeBalance()
        subscribeGameStatus()
        disposables.clear()
    }

    override fun setSerialNumber(serialNumber: Int){
        // The number is zero-padded to eight digits, so 42 shows as No.00000042.
        binding.titleText.text = "No.%08d".format(serialNumber)
    }

    override fun setBalanceAmount(amount: String) {
        binding.betView.setCoin(amount)
    }

    override fun setTotalBetCoins(index: Int, optionId: String, total: Int){
        // Denominator holds the total coins on a plate and numerator holds the player's; index is
        // not used in this method.
        binding.betView.setDenominator(RedBlueOptionId.fromId(optionId).getPlateType(),  total)
    }

    override fun setPlayerBetCoins(index: Int, optionId: String, total: Int) {
        binding.betView.setNumerator(RedBlueOptionId.fromId(optionId).getPlateType(),  total)
    }

    override fun setOdds(index: Int, optionId: String, odds: Float) {
        binding.betView.setMultiplication(RedBlueOptionId.fromId(optionId).getPlateType(),  odds)
    }

    override fun setGameExist(exist: Boolean) {
        gameRepo.setGameViewExist(exist)
    }

    override fun shouldShowStartHint(): Boolean {
        return gameRepo.preferenceStorage.isShowJpRedblueGameCaptionAgree().also {
            if(it) {
                showDefaultCaption()
            }
        }
    }

    private fun showDefaultCaption() {
        showCaption(tabAction, GameCaptionView.Config.RedBlue)
    }

    override fun updateGameStatus(status: RoundState<GamePhase>, game: GameDto) {
        // Plates start disabled in every phase; only BetAvailable and BetCountdown turn them back
        // on.
        binding.betView.setPlatesEnabled(false)
        when (status.state) {
            GamePhase.None -> {
                Logger.error("state error")
            }

            GamePhase.Enter -> {
                subscribeGameUpdates()
                countdownJob?.cancel()
                hideCountdown()
            }

            GamePhase.BetAvailable -> {
                binding.betView.setPlatesEnabled(true)
                // The target is three seconds after the round end. Example: an end at now+20 s
                // gives now+23 s, so secondsUntil returns 23, which is above 14, and the start
                // hint shows if showStartWord is set.
                val secInMilli = Instant.ofEpochMilli(status.round.endedAtInMilli).plusSeconds(3).toEpochMilli()
                // secondsUntil also writes the countdown number, so this check already updates the
                // display.
                if (status.round.showStartWord && (secondsUntil(secInMilli) > 14)
                ) {
                    showBetStartHint()
                }
                setCountdownText(secInMilli)
            }

            GamePhase.BetCountdown -> {
                binding.betView.setPlatesEnabled(true)
            }

            GamePhase.BetStop -> {
                // Stopping the loop leaves the last shown number in place while the stop hint
                // plays.
                countdownJob?.cancel()
                showBetStopHint()
            }

            GamePhase.Duel -> {
                dealCards(game)
            }

            GamePhase.KnownResult -> {
                highlightResult(game)
                // Highlighting runs first; the repository request follows right after it.
                GameView.GameViewUtils.requestAlreadyGetResult(this)
            }

            GamePhase.WaitNextGame -> {
                // Counts down to half a second after the round end, clears the coins, icons,
                // result and hint, zeroes the player's stakes and asks for a fresh balance.
                setCountdownText(Instant.ofEpochMilli(status.round.endedAtInMilli).plusMillis(500).toEpochMilli())
                subscribeBalance()
                resetBets()
                gameRepo.userRepository.refreshBalance()
            }

            else -> {}
        }
    }

    override fun showBetStartHint(onEndAction: (() -> Unit)?) {
        binding.resultAnimationView.showBetHint("game_noti_open", onEndAction)
    }

    override fun showBetStopHint(onEndAction: (() -> Unit)?) {
        binding.resultAnimationView.showBetHint("game_noti_stop", onEndAction)
    }

    /**
     * Subscribes to nothing; it only clears coins, plate icons, result and next-game hint from the
     * bet view.
     */
    override fun subscribeBalance() {
        clearBetCoins()
        clearBetPlates()
        clearBetResult()
        clearBetTimer()
    }

    override fun addBet(optionId: String, bet: GameOption.Bet) {
        // A bet with no matching coin type animates nothing.
        bet.toCoinType()?.apply {
            binding.betView.flyCoin(binding.betView.root, this,binding.betView.getPlateView(RedBlueOptionId.fromId(optionId).getPlateType()))
        }
    }

    override fun resetBetScreen() {
        // Only logs an analytics event; the screen itself is not changed here.
        waveFirebaseAnalytics.logAnalyticEvent(LiveRoomEvent("2"))
    }

    /**
     * Only zeroes every plate's total; release relies on this.
     */
    override fun subscribeGameStatus() {
        binding.betView.resetDenominators()
    }

    override fun subscribeGameUpdates() {
        binding.betView.hideNextGameHint()
    }

    override fun showGame(game: GameDto) {
        hideCountdown()
        gameRepo.retryCount = 0
    }

    private fun secondsUntil(endTime: Long): Int {
        // Uses TempoClock, the same time source as the countdown loop.
        val timeDiffInMillis = endTime - TempoClock.getInstant().toEpochMilli()
        // Conversion truncates toward zero: 1,999 ms gives 1 and -999 ms gives 0.
        val secondsDiff = TimeUnit.MILLISECONDS.toSeconds(timeDiffInMillis).toInt()
        // Every call also updates the shown number.
        setCountdownNumber(secondsDiff)
        return secondsDiff
    }

    private fun clearBetCoins() = binding.betView.removeCoinViews()

    private fun clearBetPlates() = binding.betView.hideIcons()

    private fun clearBetTimer() = binding.betView.hideNextGameHint()

    private fun clearBetResult() = binding.betView.hideResult()

    private fun showGameViews() {
        binding.recordsView.visibility = View.INVISIBLE
        animatedViews.forEach {
            it.visibility = View.VISIBLE
        }
    }

    private fun placeBet(
        betView: RedBlueGameBetView,
        option: RedBlueGameView.PlateType,
        context: Context
    ) {
        val coinType = betView.coinDeckView.getCurrentSelectedType()
        // A bet needs a selected coin, an active game and a check that does not block it;
        // otherwise the tap is ignored.
        if (coinType != null && gameRepo.activeGame != null
            && !isBetBlocked(gameRepo.userRepository.currentUser, gameRepo.preferenceStorage, action)
            ) {
            val gameDto = gameRepo.activeGame!!
            // Sends the game id, the plate's option id string, the live id and the coin value.
            gameRepo.placeBet(
                gameDto.id,
                GameOption.fromPlateType(option).value,
                gameRepo.liveId,
                coinType.value
            ).subscribeResult(
                onError =
                    {
                            response ->
                        when (domainExceptionParser.parse(response)?.code) {
                            // An insufficient balance triggers the same Confirm action as tapping
                            // the coin.
                            WaveDomainErrorCode.RedBlueGameInsufficientBalance -> {
                                action(GameTabDialogFragment.Action.Confirm)
                            }

                            WaveDomainErrorCode.RedBlueGameAlreadyDone, WaveDomainErrorCode.RedBlueGameGetLockFailed -> {
                                // no feedback for these errors
                            }

                            else -> {
                                // Any other or unparsable error is logged and shown as a retry
                                // toast.
                                Logger.error("bet error: $response")
                                gameRepo.showToast(
                                    ToastEvent.ActionType.ToastMessage(
                                        context.getLocalizedString("game_tryagain_error")
                                    )
                                )
                            }
                        }
                    },
                onSuccess =
                {
                    gameRepo.userRepository.balanceSubject.onNext(
                        Balance(it.playerRemainedCoins)
                    )
                    betView.moveCoinFromDeck(betView.root, betView.coinDeckView, betView.getPlateView(option))
                    onBetSelected(GameOption.fromPlateType(option).value, coinType.value)
                }
            ).addTo(disposables)
        }
    }

    fun onBetSelected(optionId: String, number: Int) {
        // Maps the option id string back to its plate and adds the number to the player's stake
        // there.
        binding.betView.addNumerator(RedBlueOptionId.fromId(optionId).getPlateType(), number)
    }

    fun highlightResult(game: GameDto) {
        val red = game.redCard
        val blue = game.blueCard
        if (red != null && blue != null) {
            // Example: red 9 and blue 4 give Red, 4 and 9 give Blue, and equal numbers give Green.
            val result = if (red.number > blue.number) {
                PlateType.Red
            } else if (red.number < blue.number) {
                PlateType.Blue
            } else if (red.number == blue.number) {
                PlateType.Green
            } else {
                null
            }

            if (result != null) {
                // The plate icon shows at once; the result text and coin animation follow 500 ms
                // later on the view's handler.
                setBackgroundHighLight(result)
                postDelayed({
                    highlightWinnerDelayed(result)
                }, 500)
            }
        }
    }

    private fun highlightWinnerDelayed(result: PlateType) {
        // Returns early if the plate's value has no option id. Only a Win result runs the win coin
        // animation, and a non-null message is shown.
        val winner = binding.betView.calculateResult(result.getOptionId() ?: return)
        winner.message?.let { binding.betView.showResult(it) }
        showWinResult(winner is GameResult.Win)
    }

    private fun dealCards(game: GameDto) {
        val redCard = game.redCard
        val blueCard = game.blueCard
        if (redCard != null && blueCard != null) {
            // Both cards present resets retryCount; a missing card asks the repository to load
            // again instead.
            gameRepo.retryCount = 0
            playCardDuel(
                PokerResult(redCard.number, GameDto.Card.Suit.parseResult(redCard.suits)),
                PokerResult(blueCard.number, GameDto.Card.Suit.parseResult(blueCard.suits))
            )
        } else {
            gameRepo.retryLoad()
        }
    }

    private fun playCardDuel(redCard: PokerResult, blueCard: PokerResult) {
        // The status view shows the same cards only after the result animation's end callback
        // fires.
        binding.resultAnimationView.showResult(redCard, blueCard, endCallback = {
            binding.statusAnimationView.showResult(redCard, blueCard)
        })
    }

    fun resetBets() {
        binding.betView.resetNumerators()
    }

    private fun showWinResult(isWin: Boolean) {
        binding.betView.animateCoinViews(isWin)
    }

    private fun setCountdownNumber(sec: Int) {
        binding.statusAnimationView.showCountdown(sec)
    }

    private fun hideCountdown() {
        binding.statusAnimationView.showVs()
    }

    private fun setCountdownText(
        endTime: Long
    ) {
        // The job countdownJob held is cancelled before it is replaced, so only one loop writes
        // to the countdown display.
        countdownJob?.cancel()
        // Updates once at start, then every 500 ms, so the shown second is never more than about
        // half a second behind.
        countdownJob = scope.launch {
            secondsUntil(endTime)
            while (true) {
                // Checked before each delay, so the loop ends within about half a second after
                // endTime.
                if ((endTime - TempoClock.getInstant().toEpochMilli()) < 0) {
                    break
                }
                delay(500)
                secondsUntil(endTime)
            }
        }

    }

    enum class PlateType(val value: String) {
        /**
         * value matches the string ids of RedBlueOptionId.
         */
        Red("1"), Green("2"), Blue("3");

        fun getOptionId(): String? {
            // Returns the value of the option whose string equals this plate's value, or null if
            // none matches.
            return RedBlueOptionId.values().map { it.value }.firstOrNull { it == value }
        }

        companion object {
            /**
             * The when is exhaustive, so adding an option id without a plate fails to compile.
             */
            fun fromOptionType(option: RedBlueOptionId): PlateType {
                return when (option) {
                    RedBlueOptionId.Red -> Red
                    RedBlueOptionId.Green -> Green
                    RedBlueOptionId.Blue -> Blue
                }
            }
        }
    }
    private fun setBackgroundHighLight(type: PlateType){
        binding.betView.showPlateIcon(type)
    }

    /**
     * Results for the Red/Blue game
     */
    data class PokerResult(val number: Int, val suit: Suit) {

        fun toDrawable(context: Context): Drawable {
            // Clubs and spades use black card faces; diamonds and hearts use red ones.
            val color = when(suit){
                Suit.Club, Suit.Spade -> "black"
                Suit.Diamond, Suit.Heart -> "red"
            }
            // The drawable is looked up by name at runtime; for example, a heart 7 gives
            // poker_red_7, and a name with no drawable yields identifier 0.
            val cardLayer = ContextCompat.getDrawable(context, context.resources.getIdentifier("poker_${color}_$number", "drawable", context.packageName))
            val cardSuitLayer = ContextCompat.getDrawable(context, suit.drawableRes)
            // LayerDrawable draws in array order, so the card face is drawn over the suit layer.
            return LayerDrawable(arrayOf(cardSuitLayer, cardLayer))
        }

        enum class Suit(@DrawableRes val drawableRes: Int) { Club(R.drawable.ic_suit_club), Diamond(R.drawable.ic_suit_diamond), Heart(R.drawable.ic_suit_heart), Spade(R.drawable.ic_suit_spade) }

    }
}

/**
 * Maps each DTO suit one to one onto the view's suit for drawing.
 */
fun GameDto.Card.Suit.Companion.parseResult(suit: GameDto.Card.Suit): RedBlueGameView.PokerResult.Suit {
    return when(suit) {
        GameDto.Card.Suit.Spade -> RedBlueGameView.PokerResult.Suit.Spade
        GameDto.Card.Suit.Heart -> RedBlueGameView.PokerResult.Suit.Heart
        GameDto.Card.Suit.Diamond -> RedBlueGameView.PokerResult.Suit.Diamond
        GameDto.Card.Suit.Club -> RedBlueGameView.PokerResult.Suit.Club
    }
}

/**
 * This is the inverse of getPlateType below; placeBet and onBetSelected depend on the two mappings
 * agreeing.
 */
fun GameOption.CREATOR.fromPlateType(type: RedBlueGameView.PlateType) = when (type) {
    RedBlueGameView.PlateType.Red -> GameOption.RedBlueOptionId.Red
    RedBlueGameView.PlateType.Green -> GameOption.RedBlueOptionId.Green
    RedBlueGameView.PlateType.Blue -> GameOption.RedBlueOptionId.Blue
}

/**
 * Maps each option id to the plate with the same name, used wherever server ids address bet-view
 * plates.
 */
fun GameOption.RedBlueOptionId.getPlateType() = when (this) {
    GameOption.RedBlueOptionId.Red -> RedBlueGameView.PlateType.Red
    GameOption.RedBlueOptionId.Green -> RedBlueGameView.PlateType.Green
    GameOption.RedBlueOptionId.Blue -> RedBlueGameView.PlateType.Blue
}
