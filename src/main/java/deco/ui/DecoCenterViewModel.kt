/*
 * Keeps the deco center's tab list for the screen and runs equip, unequip and purchase requests
 * against the user API. After each successful action it fetches the deco center again and
 * publishes the returned tabs to `tabs`, so the list always reflects what the server returns.
 * Requests started by actions set `loading` to true and clear it when they finish. Failures push a
 * localized toast message into `errorState`. Tabs load once at construction, and `refreshAction`
 * reloads them through a debounce.
 */
package deco.ui

import io.reactivex.Maybe
import io.reactivex.Single
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import toast.ToastEvent.ActionType
import toast.ToastEvent.ActionType.ToastMessage
import app.repository.MeRepository
import app.util.debounce
import app.util.getLocalizedString
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.DecoCenter.Tab
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.subjects.PublishSubject
import io.reactivex.BackpressureStrategy

class DecoCenterViewModel(
    private val meRepository: MeRepository,
    private val userApiClient: UserRepository
) : DisposableViewModel(), KoinComponent {
    /**
     * Injected through Koin and used only to resolve the localized error toast text.
     */
    private val application: Application by inject()

    /**
     * PublishSubject emits only to current subscribers, so an event sent while the LiveData has no
     * active observer is not replayed later.
     */
    private val insufficientPointSubject = PublishSubject.create<Unit>()
    val insufficientPointEvent =
        (
            insufficientPointSubject
                .toFlowable(BackpressureStrategy.BUFFER)
        ).toLiveData()

    private val errorSubject = PublishSubject.create<ActionType>()
    val errorState: LiveData<ActionType> =
        (
            errorSubject
                .toFlowable(BackpressureStrategy.BUFFER)
        ).toLiveData()
    val loading = MutableLiveData<Boolean>()
    val tabs = MutableLiveData<List<Tab>>()
    /**
     * Lazy, so `viewModelScope` is first touched on first use; each call passes through `debounce`
     * before `loadTabs` runs.
     */
    val refreshAction: (Unit) -> Unit by lazy { debounce<Unit>(coroutineScope = viewModelScope) { loadTabs() } }

    init {
        loadTabs()
    }

    /**
     * The mutation runs first and the deco center is fetched only if it succeeds, so `loading`
     * covers both requests. An error in either request clears `loading` and emits one toast.
     */
    private fun executeTabAction(action: Single<Unit>) {
        loading.value = true
        addDisposable(
            action
                .flatMap {
                    userApiClient.getDecoCenter()
                }
                .subscribeBy(
                    {
                        loading.value = false
                        errorSubject.onNext(createErrorState())
                        timber.log.Timber.e(it)
                    },
                    {
                        loading.value = false
                        tabs.value = it.tabs
                    }
                )
        )
    }

    /**
     * Builds a new toast each time from the localized key.
     */
    private fun createErrorState() =
        ToastMessage(
            getLocalizedString(application, "toast_errortryagain")
        )

    /**
     * Unlike `executeTabAction`, this never touches `loading`, so the initial load and refreshes
     * show no spinner.
     */
    private fun loadTabs() {
        addDisposable(
            userApiClient.getDecoCenter().subscribeBy(
                {
                    errorSubject.onNext(createErrorState())
                    timber.log.Timber.e(it)
                },
                {
                    tabs.value = it.tabs
                }
            )
        )
    }

    fun applyItem(type: Tab.Type, item: Tab.Item) {
        executeTabAction(userApiClient.equipDecoItem(type, item.id))
    }

    fun unEquipItem(type: Tab.Type, item: Tab.Item) {
        executeTabAction(userApiClient.unEquipDecoItem(type, item.id))
    }

    /**
     * Takes the first refreshed balance and compares it with the price. For example, 50 points
     * against a price of 80 fires `insufficientPointEvent` and ends quietly. With 100 points, it
     * buys and then refetches the tabs.
     */
    fun purchaseItem(type: Tab.Type, item: Tab.Item) {
        addDisposable(
            meRepository
                .refreshBalance()
                .firstElement()
                .flatMap {
                    // Not enough points: notify and end without buying
                    if (it.point < item.action.point) {
                        insufficientPointSubject.onNext(Unit)
                        Maybe.empty<Unit>()
                    } else {
                        // Set only once a purchase actually starts, so the insufficient-points
                        // path never leaves `loading` stuck at true.
                        loading.value = true
                        userApiClient.buyDecoItem(type, item.id).toMaybe()
                    }
                }
                .flatMap {
                    // Reached only after the buy succeeds. If the balance emits nothing, the chain
                    // completes with neither callback, and `loading` is never set.
                    userApiClient.getDecoCenter().toMaybe()
                }
                .subscribeBy(
                    onError = {
                        loading.value = false
                        errorSubject.onNext(createErrorState())
                        timber.log.Timber.e(it)
                    },
                    onSuccess = {
                        loading.value = false
                        tabs.value = it.tabs
                    }
                )
        )
    }
}
