/*
 * Backs the bag screen. It publishes a list state built from a paged bag source and runs item-use
 * requests strictly one after another. Pages from bagSource become either Empty or a list that
 * starts with a placeholder. useItem pushes a BagData onto a subject; each request does combo
 * bookkeeping, calls useBag, logs and publishes rose uses, turns failures into toasts, and then
 * calls refreshBag. refreshBag resets the source, so the refreshed pages come back through the
 * first subscription in init. Both subscriptions are registered with addDisposable.
 */
package com.privolor.waveradio.baggage

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.analytics2.FirebaseEventLogger
import app.analytics2.LiveSpecifyGiftEvent
import app.bag.BagRepository
import app.bindingadapters.Event
import app.bindingadapters.PagedDataSource
import app.bindingadapters.RxTransformers
import logging.Logger
import app.paging.BagDataSource
import toast.ToastEvent
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.error.getRetrofitErrorBody
import com.privolor.waveradio.api.gift.GiftRepository
import com.privolor.waveradio.dto.baggage.BagItem
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.live.gift.giftdialog.GiftComboSender
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent

class BagViewModel(private val bagApiClient: BagRepository,
                   private val domainExceptionParser: DomainExceptionParser,
                   private val giftApiClient: GiftRepository) : DisposableViewModel(), KoinComponent {

    /**
     * Both are resolved from Koin lazily, on first use rather than at construction.
     */
    private val eventTracker: FirebaseEventLogger by lazy { getKoin().get<FirebaseEventLogger>() }
    private val application: Application by lazy { getKoin().get<Application>() }

    /**
     * This single source feeds the list subscription and is reset by refreshBag, so each refresh
     * reaches the same subscriber.
     */
    private val bagSource: PagedDataSource<BagItem> = BagDataSource(bagApiClient)

    private val mutableState = MutableLiveData<BagListState>()
    val state: LiveData<BagListState> = mutableState

    private val mutableToast = MutableLiveData<Event<ToastEvent.ActionType>>()
    val toast: LiveData<Event<ToastEvent.ActionType>> = mutableToast

    /**
     * A PublishSubject delivers only to current subscribers; the subscription is made in init, so
     * every later useItem call is seen.
     */
    private val useSubject: PublishSubject<BagData> = PublishSubject.create()

    private val comboTracker: GiftComboSender = GiftComboSender()

    private val mutableUseEvent = MutableLiveData<Event<BagData>>()
    val useEvent: MutableLiveData<Event<BagData>>
        get() = mutableUseEvent

    /**
     * tabId is not read by the use pipeline; observers get it only through useEvent, which carries
     * the whole BagData.
     */
    data class BagData(val item: BagItem, val liveId: String, val usersId: List<String>, val tabId: String?)

    init {
        /**
         * The page stream is wrapped with RxTransformers.retryWithDelay before it is subscribed.
         */
        addDisposable(bagSource.getData().compose(RxTransformers.retryWithDelay())
                .subscribe { page ->
                    if (page.data.isEmpty()) {
                        // An empty page yields Empty, with no placeholder row.
                        mutableState.setValue(BagListState.Empty)
                    } else {
                        // The placeholder always heads the list, followed by the bag items
                        val itemList: MutableList<BagListItem<*>> = ArrayList()
                        itemList.add(0, BagListItem.PlaceholderItem)
                        // map is used only for its side effect of appending. For example, three
                        // items give a four-entry list with the placeholder at index 0.
                        page.data.map { item ->
                            itemList.add(BagListItem.Bag(item))
                        }
                        mutableState.setValue(BagListState.ShowList(itemList))
                    }
                })
        // Items are used one after another; a failed use still emits so the bag gets refreshed
        addDisposable(useSubject
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMapSingle {
                    val gift = it.item.gift
                    val liveId = it.liveId
                    if (it.usersId.isEmpty()) {
                        // An empty recipient list skips the request, so the queue moves on and the
                        // bag is still refreshed.
                        return@concatMapSingle Single.just(Unit)
                    }
                    // Only the first recipient keys the combo and the analytics event, while
                    // useBag receives the full recipient list.
                    val userId = it.usersId.first()
                    // The combo id is the user id followed by the gift id, so each user and gift
                    // pair has its own key.
                    val comboId = userId + gift.id
                    // The key is created only once per pair and then reused, so repeated uses of
                    // the same gift on the same user share one combo key.
                    comboTracker.createComboKeyIfAbsent(comboId)
                    val comboKey = comboTracker.getComboKey(comboId)
                    // Combo sending is limited to combo gifts, but the combo key is passed to
                    // useBag for every gift.
                    if (gift.isCombo) {
                        comboTracker.sendGiftCombo(liveId, userId, gift, comboId, comboKey)
                    }
                    return@concatMapSingle bagApiClient.useBag(it.item.id, liveId, it.usersId, comboKey)
                            .doOnSuccess { _ ->
                                if (gift.type == Gift.Type.Rose) {
                                    eventTracker.logAnalyticEvent(LiveSpecifyGiftEvent("newbie_rose", userId))
                                    mutableUseEvent.postValue(Event(it))
                                }
                            }
                            .onErrorResumeNext { error ->

                                Logger.log("use Bag fail: ${error.getRetrofitErrorBody()}")
                                val domainException = domainExceptionParser.parse(error)
                                if (domainException != null) {
                                    // Only BagItemNotFound gets its own message; other domain
                                    // codes and errors the parser cannot read share the generic
                                    // retry toast.
                                    if (domainException.code == WaveDomainErrorCode.BagItemNotFound) {
                                        mutableToast.value = Event(ToastEvent.ActionType.ToastMessage(
                                                application.getLocalizedString("baggage_toast_item_not_found")))
                                    } else {
                                        mutableToast.value = createErrorToast()
                                    }
                                } else {
                                    mutableToast.value = createErrorToast()
                                }
                                Single.just(Unit)
                            }
                }
                .subscribeBy(onNext = {
                    refreshBag()
                })
        )
    }

    private fun createErrorToast(): Event<ToastEvent.ActionType> = Event(ToastEvent.ActionType.ToastMessage(
            application.getLocalizedString("toast_errortryagain")))

    fun refreshBag() {
        bagSource.reset()
    }

    fun useItem(item: BagItem, liveId: String, usersId: List<String>, tabId: String? = null) {
        // Items with an amount of zero or less are dropped without any feedback and never reach
        // the queue.
        if (item.amount > 0) {
            useSubject.onNext(BagData(item, liveId, usersId, tabId))
        }
    }


}
