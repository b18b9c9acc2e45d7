/*
 * Backs the pet list screens with two lazily built paged stores, missions and market feeds, picked
 * by MyPetInfoType. It also shows the user's balance as a formatted string, fetched once at
 * construction. A feed purchase reports its result through snackbar and feedDone. A separate timer
 * reloads missions every 10 seconds. That timer is held apart from addDisposable, so stopPolling
 * and onCleared must end it.
 */
package pet.list

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import app.bindingadapters.PagedDataStore
import app.login.UserRepository
import app.util.formatLong
import app.util.getLocalizedString
import toast.ToastEvent
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.dto.pet.my.MarketFeed
import com.privolor.waveradio.dto.pet.my.PetMission
import com.privolor.waveradio.pet.child.list.MyPetInfoType
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoin

class PetListViewModel(private val application: Application) : DisposableViewModel(), KoinComponent {
    /**
     * Casts application to WaveApplication to reach its Koin container, so any other Application
     * type throws here.
     */
    private val repository: UserRepository = (application as WaveApplication).getKoin().get()

    private val petApi: PetApiRepository by inject()
    private val domainExceptionParser: DomainExceptionParser by inject()

    /**
     * Each page request sends the previous cursor, with a null cursor becoming an empty string for
     * the first page. The RxJava 2 call is bridged into an RxJava 3 Single through its Flowable.
     */
    private val missionFeed by lazy {
        PagedDataStore<PetMission>({ io.reactivex.rxjava3.core.Single.fromPublisher(petApi.getMissions(it.cursor.orEmpty()).toFlowable()) })
    }

    private val marketFeed by lazy {
        PagedDataStore<MarketFeed>({ io.reactivex.rxjava3.core.Single.fromPublisher(petApi.getMarketFeeds(it.cursor.orEmpty()).toFlowable()) })
    }

    private val balanceData = MutableLiveData<String>()
    val balance: LiveData<String> = balanceData

    private val snackbarData = MutableLiveData<ToastEvent.ActionType>()
    val snackbar: LiveData<ToastEvent.ActionType> = snackbarData

    private val feedDoneData = MutableLiveData<Event<Unit>>()
    val feedDone: LiveData<Event<Unit>> = feedDoneData

    private var disposable: Disposable? = null

    init {
        addDisposable(repository.refreshBalance()
            .subscribeBy {
                balanceData.value = it.point.toLong().formatLong()
            })
    }


    /**
     * The unchecked cast lets one store type serve both feeds, so callers must treat items as the
     * chosen feed's concrete class.
     */
    @Suppress("UNCHECKED_CAST")
    private fun selectFeed(type: MyPetInfoType) = when (type) {
        is MyPetInfoType.Mission -> missionFeed as PagedDataStore<Parcelable>
        is MyPetInfoType.Market -> marketFeed as PagedDataStore<Parcelable>
    }

    fun getPagingData(type: MyPetInfoType) = selectFeed(type).getData()

    /**
     * Asks the store for its next page and keeps the pages already loaded, unlike loadMore, which
     * resets.
     */
    fun refresh(type: MyPetInfoType) {
        selectFeed(type).loadNextPage()
    }

    fun getLoadError(type: MyPetInfoType) =
        selectFeed(type).errors()

    fun feedPet(feedId: String) {
        // On success, a balance refresh is requested and a success dialog is posted. On error, the
        // parsed domain code picks the response.
        addDisposable(petApi.purchaseFeed(feedId)
            .subscribeBy(
                onError = {
                    val errorCode = domainExceptionParser.parse(it)?.code

                    val toast = when (errorCode) {
                        // Insufficient balance fires feedDone instead of a toast.
                        WaveDomainErrorCode.PetFeedInsufficientBalance -> {
                            feedDoneData.value = Event(Unit)
                            null
                        }
                        WaveDomainErrorCode.FeedIsNotForSale -> {
                            getLocalizedString(application, "pet_system_error_toast")
                        }
                        else -> {
                            // Unparsed errors and unknown codes fall back to the generic error
                            // text.
                            getLocalizedString(application, "toast_error")
                        }
                    }
                    toast?.run {
                        // Runs only when a message was chosen, so the insufficient balance case
                        // posts nothing.
                        snackbarData.value = ToastEvent.ActionType.ToastMessage(this)
                    }
                },
                onSuccess = {
                    repository.requestBalanceRefresh()
                    snackbarData.value = ToastEvent.ActionType.DialogParams(R.drawable.ico_alram,getLocalizedString(application, "pet_food_success"))
                }
            )
        )
    }

    fun loadMore(type: MyPetInfoType) {
        // Only the market feed also asks for a balance refresh before the store is reset.
        if (type is MyPetInfoType.Market) {
            repository.requestBalanceRefresh()
        }

        selectFeed(type).reset()
    }

    fun startMissionPolling(type: MyPetInfoType) {
        when (type) {
            is MyPetInfoType.Market -> return
            else -> {
                // Disposing first means repeated calls leave a single timer running. By RxJava
                // default, interval ticks on the computation scheduler, first after 10 seconds.
                disposable?.dispose()
                // Reloads the mission list every 10 seconds
                disposable = Observable.interval(10, TimeUnit.SECONDS)
                    .subscribeBy {
                        loadMore(type)
                    }
            }
        }
    }

    fun stopPolling() {
        // The reference is kept after disposal. Dispose can be called again without effect, so
        // stopping twice is harmless.
        disposable?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        // The polling timer is not registered with addDisposable, so it is stopped here
        // explicitly.
        stopPolling()
    }
}
