/*
 * Plays atmosphere gift animations one at a time from a shared pending list and keeps a separate
 * queue view in sync with what is playing and what is waiting. enqueueGifts adds copies of a gift
 * on a computation thread and fires one trigger per copy. The trigger stream plays gifts in order
 * on the main thread, each time taking the head of the list. attachQueueAndScope has to run before
 * any gift plays, since the queue view is used on every play.
 */
package com.privolor.waveradio.live.view.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AtmosphereGiftBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.display.model.AtmosphereGift
import io.reactivex.rxkotlin.addTo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AtmosphereGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = AtmosphereGiftBinding.inflate(LayoutInflater.from(context), this, true)
    private val disposables = CompositeDisposable()
    private val giftTrigger = PublishSubject.create<Unit>()
    private var currentGift: AtmosphereGift? = null
    private lateinit var queueView: AtmosphereQueueView
    private var coroutineScope: CoroutineScope? = null
    /**
     * Uses a copy-on-write list because gifts are added on a computation thread while playback
     * removes them on the main thread.
     */
    private val pendingGifts = CopyOnWriteArrayList<AtmosphereGift>()
    private var triggerDisposable: Disposable? = null

    init {
        isClickable = false
        isFocusable = false

        subscribeGiftTrigger()
    }

    private fun subscribeGiftTrigger() {
        triggerDisposable = giftTrigger
            .observeOn(AndroidSchedulers.mainThread())
            .concatMapSingle { playNextGift().onErrorReturnItem(Unit) }
            .subscribe()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes again when there is no subscription yet or when a previous detach disposed
        // it.
        if (triggerDisposable?.isDisposed != false) {
            subscribeGiftTrigger()
        }
    }

    override fun onDetachedFromWindow() {
        binding.dropItemsAnimationView.reset()
        triggerDisposable?.dispose()
        coroutineScope?.launch(Dispatchers.IO) {
            disposables.clear()
        }
        super.onDetachedFromWindow()
    }

    fun enqueueGifts(countWithGift: Pair<Int, AtmosphereGift>) {

        // For a count of 3, the gift is added three times and three triggers fire, giving three
        // plays in a row; a count of 0 or less adds nothing.
        val disposable = Observable.fromIterable(0 until countWithGift.first)
            .map {
                pendingGifts.add(countWithGift.second)
                giftTrigger.onNext(Unit)
            }
            .last(Unit)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Highest point first
                if (pendingGifts.size > 1) {
                    pendingGifts.sortWith { o1, o2 -> compareValues(o2.point, o1.point) }
                }
                // Refreshes the queue view only while a gift is playing.
                currentGift?.let {
                    queueView.submitGifts(it, pendingGifts.toList())
                }
            }
            .onErrorReturn { logScheduleError(it) }
            .subscribe()
        disposable.addTo(disposables)
    }

    fun attachQueueAndScope(queueView: AtmosphereQueueView, scope: CoroutineScope) {
        this.queueView = queueView
        this.coroutineScope = scope
    }

    private fun logScheduleError(error: Throwable) {
        Logger.log("scheduleGift fail ${error.localizedMessage}")
    }

    private fun playNextGift(): Single<Unit> {
        require(pendingGifts.isNotEmpty())
        val gift = pendingGifts[0]
        currentGift = gift
        pendingGifts.removeAt(0)
        queueView.submitGifts(gift, pendingGifts.toList())
        val playJob = binding.dropItemsAnimationView.animateGift(gift)

        return playJob.doOnSuccess {
            currentGift = null
            if (pendingGifts.isEmpty()) {
                queueView.submitGifts(null, pendingGifts.toList())
            }
        }.doOnError(AtmosphereGiftErrorLogger)
    }
}
