package deco.ui

import N8.m_2
import N8.y_2
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import app.event.UiEvent.ActionType
import app.event.UiEvent.ActionType.ToastMessage
import app.repository.MeRepository
import app.util.debounce
import app.util.getLocalizedString
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.DecoCenter.Tab
import n9.h
import n9.k
import di.KoinComponent
import org.koin.core.component.inject
import p9.b_2

/**
 * Screen state for the deco center: tabs, a loading flag, error toasts and an insufficient-points
 * event. All loads replace the whole tab list with a fresh deco center response.
 */
class DecoCenterViewModel(
    private val meRepository: MeRepository,
    private val userApiClient: UserRepository
) : DisposableViewModel(), KoinComponent {
    private val application: Application by inject()

    private val insufficientPointSubject = b_2.d<Unit>()
    val insufficientPointEvent =
        LiveDataReactiveStreams.fromPublisher(
            insufficientPointSubject
                .toFlowable(N8.a_2.BUFFER)
        )

    private val errorSubject = b_2.d<ActionType>()
    val errorState: LiveData<ActionType> =
        LiveDataReactiveStreams.fromPublisher(
            errorSubject
                .toFlowable(N8.a_2.BUFFER)
        )
    val loading = MutableLiveData<Boolean>()
    val tabs = MutableLiveData<List<Tab>>()
    /**
     * Repeated refresh triggers are debounced into one load. It is built lazily on first use and
     * tied to viewModelScope, so it stops when the view model is cleared.
     */
    val refreshAction: (Unit) -> Unit by lazy { debounce<Unit>(scope = viewModelScope) { loadTabs() } }

    init {
        // Tabs load once on creation; later reloads go through refreshAction or the item actions.
        loadTabs()
    }

    /**
     * Shows loading while the given action runs, then reloads the deco center so the tabs reflect
     * it. Both the error and success paths clear loading, so the flag never stays on.
     */
    private fun executeTabAction(action: y_2<Unit>) {
        loading.value = true
        addDisposable(
            action
                .q {
                    userApiClient.getDecoCenter()
                }
                .h(
                    {
                        loading.value = false
                        // Every failure shows the same generic retry toast; the cause is only
                        // logged.
                        errorSubject.onNext(createErrorState())
                        fd.a_2.d(it)
                    },
                    {
                        loading.value = false
                        tabs.value = it.tabs
                    }
                )
        )
    }

    private fun createErrorState() =
        ToastMessage(
            getLocalizedString(application, "toast_errortryagain")
        )

    /**
     * Unlike the item actions, this never touches loading, so initial and debounced refreshes show
     * no spinner.
     */
    private fun loadTabs() {
        addDisposable(
            userApiClient.getDecoCenter().h(
                {
                    errorSubject.onNext(createErrorState())
                    fd.a_2.d(it)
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

    fun equipItem(type: Tab.Type, item: Tab.Item) {
        executeTabAction(userApiClient.unEquipDecoItem(type, item.id))
    }

    /**
     * The balance is refreshed first so the point check uses a current value, not a cached one.
     */
    fun purchaseItem(type: Tab.Type, item: Tab.Item) {
        addDisposable(
            meRepository
                .refreshBalance()
                .firstElement()
                .g {
                    // Not enough points: notify and end without buying
                    if (it.point < item.action.point) {
                        insufficientPointSubject.onNext(Unit)
                        m_2.f<Unit>()
                    } else {
                        // Loading turns on only once the purchase actually proceeds, so a rejected
                        // purchase shows no spinner.
                        loading.value = true
                        userApiClient.buyDecoItem(type, item.id).O()
                    }
                }
                .g {
                    // Reloads tabs after buying so ownership and equip state match the server.
                    userApiClient.getDecoCenter().O()
                }
                .k(
                    onError = {
                        loading.value = false
                        errorSubject.onNext(createErrorState())
                        fd.a_2.d(it)
                    },
                    onSuccess = {
                        loading.value = false
                        tabs.value = it.tabs
                    }
                )
        )
    }
}
