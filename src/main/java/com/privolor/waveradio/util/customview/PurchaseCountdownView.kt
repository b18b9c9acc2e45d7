/*
 * Counts down to millisInFuture, rewriting the text each second in the limit-duration format. When
 * time runs out it shows the localized end message and emits once on onEndSubject. Calling
 * setupCountdownTimer again cancels the running loop first.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import com.privolor.waveradio.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.DateFormatter
import app.util.getLocalizedString
import java.util.Date

class PurchaseCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CountdownView(context, attrs, defStyleAttr) {


    override fun setupCountdownTimer() {
        job?.cancel()
        job = scope.launch {
            while ((millisInFuture - now.time) > 0L) {
                setText(DateFormatter.formatLimitDuration(Date(millisInFuture - now.time), context))
                delay(1000L)
            }
            setText(context.getLocalizedString("liveroom_event_countdown_end"))
            onEndSubject.onNext(Unit)
        }
    }

    override fun applyTextColor() {
        applyColor(this, R.color.purple_text_color)
    }
}
