/*
 * A stepper view that holds an integer amount between a configured minimum and maximum and moves
 * it by a fixed interval with two buttons. Button clicks and config changes are all turned into
 * PickerEvents on actionSubject, and handleAction is the only place that changes the amount, the
 * buttons' enabled state, the label and amountChange. Setting config resets the amount to its
 * maximum. Subscriptions are made at construction, cleared on detach and made again on reattach.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ButtonRowBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import app.util.formatInt
import app.util.rx3.throttleClicks

@StabilityInferred(parameters = 0)
class CashOutPicker(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding: ButtonRowBinding

    @StabilityInferred(parameters = 1)
    data class PickerConfig(val minThreshold: Int, val maxThreshold: Int, val interval: Int)

    private sealed class PickerEvent {
        @StabilityInferred(parameters = 1)
        data class Initial(val value: Int) : PickerEvent()
        @StabilityInferred(parameters = 1)
        object Increase: PickerEvent()
        @StabilityInferred(parameters = 1)
        object Decrease: PickerEvent()
    }

    private var selectedAmount = 0
    private val disposables = CompositeDisposable()
    private val actionSubject: PublishSubject<PickerEvent> = PublishSubject.create()
    /**
     * A BehaviorSubject replays the latest amount to each new subscriber of amountChange; nothing
     * is emitted before the first event.
     */
    private val amountSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    val amountChange: Observable<Int> = amountSubject
    var config: PickerConfig = PickerConfig (0, 0, 0)
        set(value) {
            field = value
            // Every assignment resets the amount to maxThreshold, even when the new config equals
            // the old one.
            actionSubject.onNext(PickerEvent.Initial(value.maxThreshold))
        }

    init {
        val inflater = LayoutInflater.from(context)
        binding = ButtonRowBinding.inflate(inflater, this)
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // backButton decreases the amount and closeButton increases it; both ignore repeat clicks
        // within 100 ms.
        binding.backButton.throttleClicks(100L).subscribe(this::onSubButtonClick).addTo(disposables)
        binding.closeButton.throttleClicks(100L).subscribe(this::onAddButtonClick).addTo(disposables)
        actionSubject.subscribe(this::handleAction).addTo(disposables)
    }

    /**
     * Steps are clamped to the range: with min 100, max 500 and interval 150, Increase from 400
     * gives 500 rather than 550, and Decrease from 200 gives 100 rather than 50.
     */
    private fun handleAction(c: PickerEvent) {
        selectedAmount = when(c) {
            is PickerEvent.Increase -> {
                if (selectedAmount + config.interval > config.maxThreshold) config.maxThreshold else selectedAmount + config.interval
            }
            is PickerEvent.Decrease -> {
                if (selectedAmount - config.interval < config.minThreshold) config.minThreshold else selectedAmount - config.interval
            }
            is PickerEvent.Initial -> {
                c.value
            }
        }

        // Both buttons are disabled with the default config of all zeros.
        binding.backButton.isEnabled = selectedAmount != 0 && selectedAmount> config.minThreshold
        // Increase is enabled only while the amount is below the maximum.
        binding.closeButton.isEnabled = selectedAmount< config.maxThreshold
        amountSubject.onNext(selectedAmount)

        binding.text.text = selectedAmount.formatInt()
    }

    private fun onSubButtonClick(o: Any) {
        actionSubject.onNext(PickerEvent.Decrease)
    }

    private fun onAddButtonClick(o: Any) {
        actionSubject.onNext(PickerEvent.Increase)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On first attach the subscriptions made in init still exist, so they are rebuilt only
        // after a detach has cleared them.
        if (disposables.size() == 0) subscribeEvents()
    }

    override fun onDetachedFromWindow() {
        // Subscriptions are cleared on detach and made again when the picker is attached again.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
