/*
 * Shows a countdown whose text is rewritten every second with a localized title and the remaining
 * time, then shows all zeros and emits on onEndSubject when time runs out. The timer job, its
 * scope, the target time, the current time and the disposables all come from CountdownView.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.R
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.formatCountdown
import app.util.getLocalizedString

@StabilityInferred(parameters = 1)
class BagItemCountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CountdownView(context, attrs, defStyleAttr) {

    companion object {
        private const val COUNTDOWN_INTERVAL = 1000L
    }

    override fun setupCountdownTimer() {
        // Cancelling the old job first keeps a single loop writing the text.
        job?.cancel()
        job = scope.launch {
            // The remaining time is worked out again on each pass; once it is zero or below, the
            // loop ends.
            while ((millisInFuture - this@BagItemCountdownView.now.time) > 0) {
                text = "${context.getLocalizedString("baggage_time_title")} ${Date(millisInFuture - now.time).formatCountdown(context, "baggage_time_content")}"
                delay(COUNTDOWN_INTERVAL)
            }

            // The end state is shown once, after the loop, just before the end is signalled.
            text = "00:00:00"
            onEndSubject.onNext(Unit)
        }
    }

    override fun applyTextColor() {
        applyColor(R.color.grey_DD_31)
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it later, so this view cannot take
     * new subscriptions afterwards.
     */
    override fun cancelCountdown() {
        job?.cancel()
        disposables.dispose()
    }
}
