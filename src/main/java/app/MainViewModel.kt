/*
 * Badges live in LiveData. initialize feeds them from push subjects, and onPaused/onResumed
 * round-trip the chat badge through PreferenceStorage so it outlasts the screen. Deeplinks from
 * two listener streams are merged and unwrapped from successful outcomes only; each one is then
 * resolved through DeeplinkResolver. The user comes from a repository looked up lazily in the
 * ME_SCOPE Koin scope, so that scope must exist before any user accessor is first called.
 */
package app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics2.DeeplinkListener
import app.analytics2.FirebaseEventLogger
import app.bindingadapters.Outcome
import app.deeplink.DeeplinkResolver
import app.login.UserRepository
import com.privolor.waveradio.MainArgument
import com.privolor.waveradio.api.message.EventLogRequestBody
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.dto.live.NewUserLive
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.core.component.KoinComponent

/**
 * The main screen's state: the signed-in user, the tab badges, the deeplinks to open and the
 * new-user live offered at start-up.
 */
class MainViewModel(
    private val analytics: FirebaseEventLogger,
    private val deeplinkResolver: DeeplinkResolver,
    private val deeplinkListener: DeeplinkListener,
    private val messageApiClient: MessageApiClient,
    private val receiveHandler: OneSignalNotificationReceiveHandler.ReceiveHandler,
    private val preferenceStorage: PreferenceStorage,
    val argument: MainArgument,
) : ViewModel(), KoinComponent {

    /**
     * The lookup happens on first use, not in the constructor; getScope fails if no scope with
     * that id exists at that moment.
     */
    private val userRepository: UserRepository by lazy { getKoin().getScope("ME_SCOPE").get() }
    private val disposables = CompositeDisposable()
    private val chatBadge = MutableLiveData(false)
    private val noticeBadge = MutableLiveData(false)
    private val newUserLive = MutableLiveData<NewUserLive>()
    /**
     * Starts as the injected logger until setEventLogger replaces it.
     */
    private var eventLogger: FirebaseEventLogger = analytics

    val userDto: UserDto? get() = currentUser()

    fun currentUser(): UserDto? = userRepository.currentUser

    fun getAccountDto(): UserDto? = currentUser()

    fun getCurrentUser(): Observable<UserDto> = userRepository.observeUser()

    fun getUserUpdates(): Observable<UserDto> = userRepository.userUpdates

    /** Follows the pushes that light the chat and notice badges. */
    fun initialize() {
        // postValue works from any thread the subject emits on. Each call to initialize adds
        // another pair of subscriptions.
        receiveHandler.flagSubject.subscribe { chatBadge.postValue(it) }.addTo(disposables)
        // Any notify push lights the notice badge whatever its payload; nothing in this class
        // turns it off again.
        receiveHandler.notifySubject.subscribe { noticeBadge.postValue(true) }.addTo(disposables)
    }

    fun setEventLogger(logger: FirebaseEventLogger) {
        eventLogger = logger
    }

    /** The deeplinks that arrive while the app runs, resolved to the screens they open. */
    fun deeplinkActions(): Observable<DeeplinkAction> =
        Observable.merge(deeplinkListener.deeplinkSubject, deeplinkListener.deeplinkRelay)
            .ofType(Outcome.Success::class.java)
            .map { (it.value as com.privolor.waveradio.dto.deeplink.DeeplinkDto).method ?: error("no method") }
            .flatMapSingle { deeplinkResolver.resolve(it) }

    fun getChatBadge(): LiveData<Boolean> = chatBadge

    fun getNoticeBadge(): LiveData<Boolean> = noticeBadge

    fun loadUnreadState() {
        // setValue, so this must run on the main thread, as must refreshUnreadCount and
        // setNewUserLive.
        chatBadge.value = preferenceStorage.isShowChatUnread()
    }

    /** The chat tab was opened: its messages count as seen. */
    fun refreshUnreadCount() {
        preferenceStorage.setShowChatUnread(false)
        chatBadge.value = false
    }

    /** The badge state outlives the screen: it is stored when the screen leaves and read when it returns. */
    fun onPaused() {
        // A null value is stored as false; for example, a badge lit by a push while the screen was
        // shown is saved as true.
        preferenceStorage.setShowChatUnread(chatBadge.value == true)
    }

    fun onResumed() {
        loadUnreadState()
    }

    fun setNewUserLive(live: NewUserLive) {
        newUserLive.value = live
    }

    fun getNewUserLive(): LiveData<NewUserLive> = newUserLive

    fun sendEventLog(type: EventLogRequestBody.EventType): Single<Unit> =
        messageApiClient.logEvent(type)

    override fun onCleared() {
        // Disposes the push subscriptions made by initialize.
        disposables.clear()
        super.onCleared()
    }
}
