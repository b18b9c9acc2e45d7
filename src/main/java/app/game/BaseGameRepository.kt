/*
 * Tracks one live room's game for a given WaveGame kind: it loads game info from the game API,
 * holds the active, previous and pending next game, and publishes them and the current round to
 * subscribers. loadGame stores the fetched game, hands it to a throttled stream that opens a
 * pub-sub subscription, and starts loopRound, which emits each round's state and reschedules
 * itself on the main thread when that round ends. GameInfo messages from pub-sub replace the
 * active game, and a change of pub-sub provider reopens the subscription. endRound and
 * disconnectGame clear every stream in disposables, so those streams exist again only after
 * subscribeStreams runs.
 */
package app.game

import android.annotation.SuppressLint
import android.app.Application
import app.bindingadapters.TempoClock
import app.games.GameRepository
import app.liveroom.PubSubClient
import logging.Logger
import app.login.UserRepository
import app.pubsub.PubSubSubscriber
import app.state.AppStateService
import app.toast.ToastManager
import toast.ToastEvent
import app.util.getLocalizedString
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.games.BetResponse
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.games.GameDto
import com.privolor.waveradio.dto.games.GameInfoDto
import com.privolor.waveradio.dto.games.PlayerAction
import com.privolor.waveradio.dto.games.WaveGame
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * loopRound casts each phase to T, so T must match the phase type chosen for waveGame: BetPhase
 * for Racing, GamePhase for RedBlue.
 */
open class BaseGameRepository<T : GameState>(
    val waveGame: WaveGame
) : KoinComponent {
    private val application: Application by inject()
    private val appStateService: AppStateService by inject()
    /**
     * Read lazily from the application's scope, so the injected Application must be a
     * WaveApplication.
     */
    val userRepository: UserRepository by lazy {
        (application as WaveApplication).scope.get()
    }
    val preferenceStorage: PreferenceStorage by inject()

    private val gameApi: GameRepository by inject()
    /**
     * Empty until loadGame stores an id; retryLoad and the foreground reload reuse it.
     */
    var liveId: String = ""
        private set
    var activeGame: GameDto? = null
    var previousGame: GameDto? = null
        private set
    /**
     * Pending game from the latest info; the refresh stream uses it when present, fetches one
     * otherwise, and setNextGame clears it.
     */
    private var nextGame: GameDto? = null

    /**
     * The Boolean is the next-game flag: loopRound sends true after a wait-for-next-game round,
     * and loadGame forwards its publish argument.
     */
    val gameStateSubject: PublishSubject<Pair<GameDto, Boolean>> = PublishSubject.create()

    /**
     * Serialized because loopRound() may emit from threads other than the main thread.
     */
    val roundSubject: Subject<RoundState<T>> = PublishSubject.create<RoundState<T>>().toSerialized()

    val gameViewExistSubject: PublishSubject<Boolean> = PublishSubject.create()

    private var gameViewExists = false

    // internal subject
    private val gameDtoSubject: PublishSubject<GameDto> = PublishSubject.create() // throttle
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Every published game passes here, but only a change of pubSubProviderV2 reopens the message
     * subscription.
     */
    private val nextGameSubject: PublishSubject<GameDto> = PublishSubject.create() // distinct

    private val disposables = CompositeDisposable()
    /**
     * SupervisorJob keeps one failed loop or retry coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * retryLoad stops after 3 increments; only a successful load resets it to 0.
     */
    var retryCount = 0
    private var messageSubscription: Disposable? = null
    private var gameSubscription: PubSubSubscriber? = null

    private var loopJob: Job? = null

    /**
     * Kept outside disposables, so clearing them in disconnectGame leaves the end-of-round timer
     * running.
     */
    private var roundTimer: Disposable? = null

    init {
        Logger.d("repo init")
        subscribeStreams()
    }

    private fun getNextGameObservable() =
        fetchGameInfo(liveId).map { it.nextGame }


    private fun publishGame(game: GameDto, isNextGame: Boolean) {
        gameStateSubject.onNext(game to isNextGame)
        nextGameSubject.onNext(game)
    }

    /**
     * The old active game moves to previousGame before the update replaces it.
     */
    private fun applyGameInfo(gameInfo: GameInfoDto) {
        val currentGame = gameInfo.activeGame
        previousGame = activeGame
        activeGame = currentGame
        publishGame(currentGame, false)
        nextGame = gameInfo.nextGame
    }

    /**
     * Waits until the last round of waveGame.lastRoundType ends, then refreshes the balance and
     * checks unread results. Example: a round ending at 50_000 ms, read at 47_000 ms, fires the
     * timer after 3_000 ms.
     */
    private fun endRound() {
        Logger.d("round end will release")
        activeGame?.let {
            it.renderList.findLast { round ->
                round.type == waveGame.lastRoundType
            }?.let { round ->
                val remain = round.endedAtInMilli - TempoClock.getInstant().toEpochMilli()
                // A new timer replaces any pending one, so only one end-of-round refresh stays
                // scheduled.
                roundTimer?.dispose()
                roundTimer = Single.timer(remain, TimeUnit.MILLISECONDS).subscribeOn(
                    AndroidSchedulers.mainThread()
                ).doOnDispose {
                    roundTimer?.takeIf { timer -> !timer.isDisposed }?.dispose()
                }.doAfterSuccess {
                    userRepository.requestBalanceRefresh()
                }.subscribeBy(onSuccess = { fetchUnreadMessages() })
            }
        }
        disconnectGame()
    }

    /**
     * Returns the round that ends soonest after now with its remaining milliseconds. Example: at
     * 10_000, with rounds ending at 9_000, 12_000 and 15_000, the first is dropped and the result
     * is 2_000 paired with the 12_000 round. Returns null when no game is active or every round
     * has ended.
     */
    open fun findNextRound(): Pair<Long, GameDto.Round?>? {
        if (activeGame == null) {
            return null
        }
        val currentTime = TempoClock.getInstant().toEpochMilli()
        val nextRound = requireNotNull(activeGame).renderList
            .filter { round ->
                round.endedAtInMilli > currentTime
            }
            .minByOrNull { round ->
                round.endedAtInMilli - currentTime
            }
        return nextRound?.let { round ->
            round.endedAtInMilli - currentTime to round
        }
    }

    val isGameViewExists: Boolean
        get() {
            return gameViewExists
        }

    fun subscribeStreams() {
        // When the app is in the background or no game view exists, the round ends. Because
        // endRound clears these very subscriptions, subscribeStreams is then called again to
        // rebuild them. Otherwise the current liveId reloads with the next-game flag set.
        appStateService.stateObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { foregroundApp ->
                if (!foregroundApp || !isGameViewExists) {
                    gameViewExistSubject.onNext(true)
                    endRound()
                    subscribeStreams()
                } else {
                    loadGame(liveId, true)
                }
            }).addTo(disposables)

        refreshSubject.observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle {
                // The old subscription is dropped before the switch; emitGame then opens the new
                // one through the throttled stream.
                disposeMessageSubscription()

                if (nextGame == null) {
                    Logger.d("prepareNextGame null")
                    getNextGameObservable()
                } else {
                    val activeId = activeGame?.id
                    val nextId = nextGame?.id
                    Logger.d("prepareNextGame id check $activeId // $nextId")
                    Single.just(nextGame!!)
                }
            }
            .doOnError { Logger.e("getNextGameInfo fail " + it.localizedMessage) }.retry()
            .subscribeBy(onError = {
                Logger.e("getNextGameInfo fail " + it.localizedMessage)
            }, onNext = {
                setNextGame(it)
                emitGame(it)
            }).addTo(disposables)

        // throttleLatest passes the first game at once and the latest one at the end of each
        // 1-second window, so quick emitGame calls from loadGame and refresh start few message subscriptions.
        gameDtoSubject.throttleLatest(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                Logger.d("subscribeSubject game: ${it.id}")
                subscribeMessageService(it)
            }
            .addTo(disposables)

        // Games count as equal when their pubSubProviderV2 matches. skip(1) ignores the first game
        // seen and leaves its subscription to the gameDtoSubject path.
        nextGameSubject.distinctUntilChanged { first, second -> first.pubSubProviderV2 == second.pubSubProviderV2 }
            .skip(1)
            .subscribe {
                unsubscribeMessageService()
                subscribeMessageService(it)
            }
            .addTo(disposables)
    }

    private fun setNextGame(nextGame: GameDto) {
        this.activeGame = nextGame
        this.nextGame = null
    }

    /**
     * Emits the state of the nearest unfinished round, then schedules itself again for when that
     * round ends.
     */
    open fun loopRound() {
        findNextRound()?.let { (remain, round) ->
            if (round == null) {
                Logger.e("round null return")
                return
            }
            // Both branches must yield a GameState, since the coroutine casts to it.
            val currentState =
                when (waveGame) {
                    is WaveGame.Racing -> BetPhase.fromType(round.type)
                    is WaveGame.RedBlue -> GamePhase.fromType(round.type)
                }
            Logger.d("loop start remain: $remain now state: ${currentState to round}")
            @Suppress("UNCHECKED_CAST")
            roundSubject.onNext(RoundState(currentState as T, round, remain))

            // Kept in loopJob so disposeLoop can cancel it during the delay.
            loopJob = scope.launch(Dispatchers.Main) {
                // A wait-for-next-game round requests the next game up front, so it is ready when
                // the delay ends.
                if ((currentState as GameState).isWaitNextGame) {
                    refreshGame()
                }
                delay(remain)
                // A None phase stops the loop. A wait-for-next-game phase first republishes
                // activeGame with the next-game flag, and the refresh may already have replaced
                // that game.
                if (!currentState.isNone) {
                    if (currentState.isWaitNextGame) {
                        Logger.d("round end will run nextGame")
                        publishGame(requireNotNull(activeGame), true)
                        loopRound()
                    } else {
                        loopRound()
                    }
                }
            }
        }
    }

    open fun refreshGame() {
        refreshSubject.onNext(Unit)
    }

    /**
     * Because disposables is cleared here, the streams from subscribeStreams also stop.
     */
    open fun disconnectGame() {
        Logger.d("disConnectSubject game: ${activeGame?.id}")
        disposeMessageSubscription()
        disposables.clear()
        disposeLoop()
    }

    /**
     * Each retry reloads the stored liveId after 500 ms; after three retries without a success,
     * nothing more happens.
     */
    open fun retryLoad() {
        if (retryCount < 3) {
            retryCount++
            scope.launch {
                delay(500)
                loadGame(liveId, false)
            }
        }
    }

    open fun fetchGameInfo(liveId: String): Single<GameInfoDto> =
        gameApi.fetchGameInfo(waveGame, liveId)

    fun getLiveIdsList(): Single<List<String>> =
        gameApi.fetchWinOptionIds()

    open fun fetchUnreadLiveIds(): Single<List<String>> =
        gameApi.fetchLastResults(application, waveGame.unreadApiSrc)

    /**
     * The channel type follows waveGame and is keyed by the game id; the user's id is passed
     * alongside.
     */
    open fun createSubscription(game: GameDto, userDto: UserDto): PubSubSubscriber {
        val type =
            when (waveGame) {
                WaveGame.RedBlue -> PubSubType.RedBlue(game.id.toString())
                WaveGame.Racing -> PubSubType.Racing(game.id.toString())
            }
        return PubSubSubscriber(type, userDto.id)
    }

    @SuppressLint("CheckResult")
    open fun fetchUnreadMessages() {
        fetchUnreadLiveIds().subscribeBy(onSuccess = { winLiveIds ->
            winLiveIds.checkLastGameResult(disposables) {
                if (it.isNotEmpty()) showToast(ToastEvent.ActionType.ToastMessage(it), true)
            }
        })
    }

    /**
     * Clears the pub-sub subscription and loop first. On success it stores, publishes and emits
     * the game, keeps the next game and starts loopRound. A failed fetch shows a toast and
     * completes empty, so retryCount is not reset.
     */
    open fun loadGame(liveId: String, publish: Boolean) {
        disposeMessageSubscription()
        disposeLoop()
        this.liveId = liveId
        fetchGameInfo(liveId)
            .toMaybe()
            .onErrorResumeNext { throwable: Throwable ->
                Logger.e("getGameInfoSubject error: " + throwable.localizedMessage)
                showToast(
                    ToastEvent.ActionType.ToastMessage(getLocalizedString(application, "game_loading_error"))
                )
                Maybe.empty()
            }
            .subscribeBy(onSuccess = { gameInfoDto ->
                val game = gameInfoDto.activeGame
                retryCount = 0
                activeGame = game
                publishGame(game, publish)
                emitGame(game)
                nextGame = gameInfoDto.nextGame
                loopRound()
            })
            .addTo(disposables)
        // Requested at once, whether or not the fetch succeeds.
        userRepository.requestBalanceRefresh()
    }

    open fun placeBet(gambleId: Int, optionId: String, liveId: String, coin: Int): Single<BetResponse> =
        gameApi.placeBet(waveGame, gambleId, optionId, liveId, coin)

    open fun sendPlayerAction(gambleId: Int, action: PlayerAction): Completable =
        gameApi.sendAction(waveGame, gambleId, action)

    fun setGameViewExist(exist: Boolean) {
        Logger.d("setGameViewExist call: liveId? $liveId ")
        if (!exist) {
            endRound()
        }
        gameViewExists = exist
    }

    /**
     * With a BaseRadioActivity on top, the toast shows, and a result toast also clears stored
     * results. Otherwise a result is appended to storage, and a non-result toast is dropped.
     */
    fun showToast(toastEvent: ToastEvent.ActionType, isResult: Boolean = false) {
        val top = (application as WaveApplication).getTopActivity()?.get()
        if (top is BaseRadioActivity) {
            top.showToast(toastEvent)
            if (isResult) {
                preferenceStorage.setLastGameResults(listOf())
            }
        } else if (isResult) {
            preferenceStorage.setLastGameResults(preferenceStorage.getLastGameResults() + ToastManager.toResult(toastEvent))
            Logger.d("checkLastGameResult save: " + preferenceStorage.getLastGameResults())
        }
    }

    protected fun emitGame(game: GameDto) {
        gameDtoSubject.onNext(game)
    }

    /**
     * Kept in messageSubscription so disposeMessageSubscription can end it.
     */
    open fun subscribeMessages(event: Observable<PubSubClient.Event>) {
        messageSubscription =
            event.flatMap {
                when {
                    // Only GameInfo messages pass; every other event maps to empty(), so it is
                    // ignored without completing the stream.
                    it is PubSubClient.Event.ReceivedMessage &&
                            it.message is Message.GameInfo -> {
                        Observable.just(it.message)
                    }
                    else -> {
                        Observable.empty()
                    }
                }
            }.subscribe { gameEvent ->
                applyGameInfo(gameEvent.gameInfo)
            }
    }

    /**
     * Ends both the message stream and the pub-sub channel.
     */
    protected fun disposeMessageSubscription() {
        messageSubscription?.dispose()
        messageSubscription = null
        unsubscribeMessageService()
    }

    private fun subscribeMessageService(activeGame: GameDto) {
        val user = userRepository.currentUserOrRefresh()
        // Without a current user, no subscription is made.
        if (user != null) {
            Logger.d("subscribeMessageService channel id:" + activeGame.id)
            gameSubscription = createSubscription(activeGame, user)
            gameSubscription?.fetchToken {
                // Bridges the token callback's source into an Observable whose disposal also
                // disposes the inner subscription.
                subscribeMessages(Observable.create { e -> it.subscribe(e::onNext, e::onError, e::onComplete).let { d -> e.setCancellable(d::dispose) } })
            }
        }
    }

    /**
     * unsubscribeCurrent runs before dispose; nulling the field makes a repeated call do nothing.
     */
    private fun unsubscribeMessageService() {
        gameSubscription?.unsubscribeCurrent()
        gameSubscription?.dispose()
        gameSubscription = null
    }

    private fun disposeLoop() {
        // Only cancels; loopJob keeps the cancelled job until the next loopRound replaces it.
        loopJob?.cancel()
    }
}
