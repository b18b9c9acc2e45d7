/*
 * Shows a short-lived, ranked list of combo gift entries in a RecyclerView. addGifts turns
 * incoming combo records into Items with a two-second expiry, replacing entries that share an id,
 * then calls refreshList. refreshList drops expired entries, sorts the current user's gifts ahead
 * of everyone else's and hands the first two or three to the adapter. Each addition also starts a
 * two-second main-thread timer through itemRelay, so entries disappear without further input.
 * Subscriptions live in one CompositeDisposable that is cleared on detach, and the relay
 * subscription is rebuilt on reattach.
 */
package com.privolor.waveradio.live.view.gift

import app.adapter.items.ItemDiffer
import app.adapter.items.MultiTypeAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import animation.GiftItemAnimator
import binding.ViewComboGiftBinding
import app.bindingadapters.DiffItem
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.RichI18NDto
import com.privolor.waveradio.dto.gift.UserInfoWrapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.Instant
import java.util.concurrent.TimeUnit
import app.login.UserRepository
import app.display.model.GiftRepository

class ComboGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewComboGiftBinding.inflate(LayoutInflater.from(context), this)
    private val disposables = CompositeDisposable()

    /**
     * Both repositories are resolved from the application scope on first use, so the context's
     * application must be a WaveApplication.
     */
    private val meRepository: UserRepository by lazy {
        (context.applicationContext as WaveApplication).scope.get()
    }

    private val giftRepository: GiftRepository by lazy {
        (context.applicationContext as WaveApplication).scope.get()
    }

    /**
     * Holds the pending 500 ms height reset, so a newer refresh can cancel it.
     */
    private var disposable: Disposable? = null

    private var relayDisposable: Disposable? = null

    private var onGiftItemClick: (() -> Unit)? = null

    /**
     * The adapter is created on first read, here or in refreshList, and its factory keeps whatever
     * onGiftItemClick holds at that moment.
     */
    fun setGiftItemClickListener(listener: (() -> Unit)?) {
        onGiftItemClick = listener
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = GiftItemAnimator()
    }

    /**
     * Changing the mode copies every item with the new value, so isSameContent reports a change
     * and the visible rows are rebound.
     */
    var mode: DisplayMode = DisplayMode.SmallItem
        set(value) {
            if (field != value) {
                field = value
                items.forEachIndexed { i, item ->
                    items[i] = item.copy(mode = value)
                }
                refreshList()
            }
        }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    private val items = mutableListOf<Item>()

    private val itemRelay = PublishSubject.create<Unit>()

    /**
     * The 1 and the single factory are passed to MultiTypeAdapter unchanged; only
     * GiftComboViewHolderFactory builds rows here.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            1,
            arrayOf(GiftComboViewHolderFactory(disposables, onGiftItemClick))
        )
    }

    init {
        subscribeRelay()
    }

    /**
     * flatMapSingle runs one timer per emission at the same time, so three quick addGifts calls
     * lead to three refreshes, each about two seconds after its own call.
     */
    private fun subscribeRelay() {
        // Refresh again once the items added meanwhile may have expired
        relayDisposable = itemRelay
            .flatMapSingle { Single.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()) }
            .subscribeBy(
                onNext = {
                    refreshList()
                }
            ).addTo(disposables)
    }

    /**
     * Gifts whose giftId is unknown to the repository are dropped. An existing item whose id
     * matches a new one is replaced, not duplicated: with A and B shown and B and C arriving, the
     * list becomes A, then the new B and C. The expiry is shared by the whole batch.
     */
    fun addGifts(gifts: List<ComboGiftMapper>) {
        val expireTime = Instant.now().plusMillis(2000L)
        val newItems = gifts.mapNotNull { mapper ->
            val gift = giftRepository.getGift(mapper.giftId)
            if (gift != null) {
                Item.fromMapper(mapper, gift, expireTime, mode)
            } else null
        }
        items.removeAll { item ->
            newItems.any { item.id == it.id }
        }
        items.addAll(newItems)
        refreshList()
        itemRelay.onNext(Unit)
    }

    private fun wrapRecyclerHeight() {
        val recyclerView = binding.recyclerView
        val params = recyclerView.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        recyclerView.layoutParams = params
    }

    /**
     * Runs on every add, every mode change and every relay tick, so expiry, ordering and
     * truncation are always computed again from the full items list.
     */
    private fun refreshList() {
        val currentTime = Instant.now()
        items.removeAll { it.expireTime.isBefore(currentTime) }
        val myUserId = meRepository.getCurrentUser()?.id
        // Own gifts first (earliest start, then highest combo); others by highest combo, then latest start
        items.sortWith { a, b ->
            when {
                // Between two of the user's own gifts, the earlier startTime wins, and on equal
                // starts the higher totalCombo wins.
                a.userInfoWrapper.sender.id == myUserId && b.userInfoWrapper.sender.id == myUserId -> when {
                    a.startTime.isAfter(b.startTime) -> 1
                    a.startTime == b.startTime -> when {
                        a.totalCombo > b.totalCombo -> -1
                        a.totalCombo == b.totalCombo -> 0
                        else -> 1
                    }
                    else -> -1
                }
                a.userInfoWrapper.sender.id == myUserId -> -1
                b.userInfoWrapper.sender.id == myUserId -> 1
                else -> when {
                    a.totalCombo > b.totalCombo -> -1
                    a.totalCombo == b.totalCombo -> when {
                        a.startTime.isBefore(b.startTime) -> 1
                        a.startTime == b.startTime -> 0
                        else -> -1
                    }
                    else -> 1
                }
            }
        }

        // Only the visible slice goes to the adapter, while hidden items stay in items and can
        // move up once higher-ranked entries expire.
        val newList = when (mode) {
            DisplayMode.LargeItem -> items.take(2)
            DisplayMode.SmallItem -> items.take(3)
        }

        // A shrinking list would otherwise collapse the wrap-content height at once, cutting off
        // the rows that are animating out.
        if (newList.size < adapter.itemCount) {
            // Keep the current height while items animate out, then wrap the content again
            val recyclerView = binding.recyclerView
            val params = recyclerView.layoutParams
            params.height = binding.recyclerView.measuredHeight
            recyclerView.layoutParams = params
            disposable?.dispose()
            // Single.timer emits off the main thread by default, so the result is moved back
            // before the layout params are touched.
            disposable = Single.timer(500, TimeUnit.MILLISECONDS)
                // This is to switch to the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        wrapRecyclerHeight()
                    }
                ).addTo(disposables)
        } else {
            // When the list grows or keeps its size, any pending reset is cancelled and the height
            // is wrapped at once.
            disposable?.dispose()
            wrapRecyclerHeight()
        }

        adapter.setItems(newList, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // clear() on detach disposes relayDisposable, which this check detects. Without it, items
        // would no longer expire on their own after reattachment.
        if (relayDisposable?.isDisposed == true) subscribeRelay()
    }

    override fun onDetachedFromWindow() {
        // clear() rather than dispose() keeps the container usable, so subscriptions added after
        // reattachment still work; the init timer chain is recreated on reattachment.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Input record for addGifts. Its comboId becomes the Item id used for replacement and diffing.
     */
    data class ComboGiftMapper(
        val comboId: String,
        val userInfoWrapper: UserInfoWrapper,
        val giftId: String,
        val comboCount: Int,
        val message: RichI18NDto,
        val startTime: Instant,
        val totalCombo: Int,
    )

    /**
     * Row model for the adapter. Equality for diffing is by id, and content covers only comboCount
     * and mode.
     */
    data class Item(
        val id: String,
        val userInfoWrapper: UserInfoWrapper,
        val gift: Gift,
        val comboCount: Int,
        val expireTime: Instant,
        val mode: DisplayMode,
        val message: RichI18NDto,
        val startTime: Instant,
        val totalCombo: Int,
    ): DiffItem<Item> {
        /**
         * Only a comboCount change yields a partial-update payload. A change in mode alone gives
         * null.
         */
        override fun getChangePayload(item: Item) = when {
            item.comboCount != comboCount -> ComboItemChange.ComboCount
            else -> null
        }

        /**
         * Each payload constant carries the function that applies it to an existing view holder.
         */
        enum class ComboItemChange(override val diffFunction: (ComboGiftViewHolder, Item) -> Unit): ItemDiffer<Item, ComboGiftViewHolder> {
            ComboCount({ p, i ->
                p.bindComboCount(i)
            })
        }

        override fun isSameContent(item: Item) = item.comboCount == comboCount && item.mode == mode
        override fun isSameItem(item: Item) = item.id == id

        companion object {
            fun fromMapper(
                mapper: ComboGiftMapper,
                gift: Gift,
                expireTime: Instant,
                mode: DisplayMode
            ) = Item(
                id = mapper.comboId,
                userInfoWrapper = mapper.userInfoWrapper,
                gift = gift,
                comboCount = mapper.comboCount,
                expireTime = expireTime,
                mode = mode,
                message = mapper.message,
                startTime = mapper.startTime,
                totalCombo = mapper.totalCombo
            )
        }
    }

    enum class DisplayMode {
        LargeItem,
        SmallItem
    }

}

/**
 * Exposes an Item's display mode under the name displayMode.
 */
val ComboGiftView.Item.displayMode: ComboGiftView.DisplayMode get() = mode
