/*
 * Backs the accessory lists with two lazily built paged stores, one per PetAccessoryListType,
 * which load owned and market accessories through the page loaders. The public paging methods pick
 * a store via selectPager. The pet API and exception parser are resolved from Koin on first use.
 * Equip, unequip and purchase requests are registered as disposables, and their results come out
 * as LiveData events: refresh, toast or dialog messages, and insufficient balance.
 */
package pet.accessory

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import app.bindingadapters.PagedDataStore
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.pet.child.list.PetAccessoryListType
import com.privolor.waveradio.pet.child.list.accessory.PetAccessoryDisplayItem
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import toast.ToastEvent

class PetAccessoryViewModel(private val application: Application) : DisposableViewModel(), KoinComponent {
    /**
     * Internal so the page loaders can call it; resolved from this component's scope if it has
     * one, else the root scope.
     */
    internal val petApi: PetApiRepository by lazy(KoinPlatformTools.defaultLazyMode(), PetApiResolver(this, null, null))
    private val exceptionParser: DomainExceptionParser by lazy(KoinPlatformTools.defaultLazyMode(), ExceptionParserResolver(this, null, null))

    /**
     * Each loader returns an RxJava 2 Single, which is bridged to the RxJava 3 Single that
     * PagedDataStore takes by way of a Flowable; lazy delays building the store until that list
     * type is first used.
     */
    private val myAccessoryPager = lazy { PagedDataStore({ page -> io.reactivex.rxjava3.core.Single.fromPublisher(MyAccessoryPageLoader(this)(page).toFlowable()) }) }
    private val marketPager = lazy { PagedDataStore({ page -> io.reactivex.rxjava3.core.Single.fromPublisher(MarketPageLoader(this)(page).toFlowable()) }) }

    private val _refreshEvent = MutableLiveData<Event<Unit>>()
    val refreshEvent: LiveData<Event<Unit>> = _refreshEvent

    private val _messageState = MutableLiveData<ToastEvent.ActionType>()
    val messageState: LiveData<ToastEvent.ActionType> = _messageState

    private val _insufficientBalanceEvent = MutableLiveData<Event<Unit>>()
    val insufficientBalanceEvent: LiveData<Event<Unit>> = _insufficientBalanceEvent

    /**
     * The when has no else branch, so it covers both list types, and repeated calls for one type
     * return the same store instance.
     */
    private fun selectPager(type: PetAccessoryListType): PagedDataStore<out Parcelable> {
        return when (type) {
            is PetAccessoryListType.MyAccessory -> myAccessoryPager.value
            is PetAccessoryListType.Market -> marketPager.value
        }
    }

    fun refresh(type: PetAccessoryListType) {
        selectPager(type).reset()
    }

    fun getErrors(type: PetAccessoryListType) = selectPager(type).errors()

    fun getPagingData(type: PetAccessoryListType) = selectPager(type).getData()

    /**
     * Lets "+subscription" register a subscription with the view model's disposables.
     */
    private operator fun io.reactivex.disposables.Disposable.unaryPlus() = addDisposable(this)

    fun loadNextPage(type: PetAccessoryListType) {
        selectPager(type).loadNextPage()
    }

    /**
     * A successful equip posts a refresh event so observers reload the lists.
     */
    fun equipAccessory(item: PetAccessoryDisplayItem) {
        +petApi.equipAccessory(item.accessoryId, item.type).subscribeBy(onSuccess = {
            _refreshEvent.value = Event(Unit)
        })
    }

    fun unequipAccessory(item: PetAccessoryDisplayItem) {
        +petApi.unEquipAccessory(item.accessoryId, item.type).subscribeBy(onSuccess = {
            _refreshEvent.value = Event(Unit)
        })
    }

    /**
     * The first lambda handles errors and the second handles success.
     */
    fun feedPet(item: PetAccessoryDisplayItem, receiverId: String, liveId: String) {
        +petApi.purchaseAccessory(item.accessoryId, item.type, receiverId, liveId).subscribeBy(
                { throwable ->
                    val message = when (exceptionParser.parse(throwable)?.code) {
                        // This error code raises insufficientBalanceEvent instead of a toast.
                        WaveDomainErrorCode.PetAccessoryInSufficientBalance -> {
                            _insufficientBalanceEvent.value = Event(Unit)
                            null
                        }
                        else -> {
                            application.getLocalizedString("toast_error")
                        }
                    }
                    if (message != null) {
                        _messageState.value = ToastEvent.ActionType.ToastMessage(message)
                    }
                }, {
                    // On success a dialog is shown with the given icon and the localized success
                    // text.
                    _messageState.value = ToastEvent.ActionType.DialogParams(
                            // icon resource id
                            2131232536,
                            application.getLocalizedString("pet_food_success"))
                }
        )
    }

}
