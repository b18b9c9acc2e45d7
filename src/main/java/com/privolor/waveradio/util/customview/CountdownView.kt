/*
 * Shows a countdown to an absolute moment that ticks once per second, and switches to an end text
 * when that moment is reached. setMillisInFuture stores the target, color and formatting, then
 * starts a main-thread coroutine that lines its updates up with whole seconds of the remaining
 * time. showMessage shows fixed text instead and keeps later timer starts from running. Attaching
 * to a window restarts the timer when onAttachAutoCountDown is set, and detaching cancels it.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.bindingadapters.TempoClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import app.util.formatCountdown
import app.util.getLocalizedString
import java.util.Date

open class CountdownView : AppCompatTextView, TextColorable {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The view stays hidden until setMillisInFuture or showMessage makes it visible.
        setVisibility(View.GONE)
    }

    protected val scope = CoroutineScope(Dispatchers.Main)
    protected var job: Job? = null

    /**
     * This is the target moment in epoch milliseconds, compared with now.time from TempoClock, not
     * a duration.
     */
    internal var millisInFuture = 0L

    /**
     * While this is true, setupCountdownTimer returns without starting a job, so the message is
     * not overwritten; only setMillisInFuture clears it.
     */
    private var showingMessage = false
    private var dateFormat: ((Long) -> String)? = null

    private var onEndDisplayText = ""

    private var textColor = 0

    var onAttachAutoCountDown = true


    protected var disposables = CompositeDisposable()

    internal val now: Date get() = Date.from(TempoClock.getInstant())

    val onEndSubject: PublishSubject<Unit> = PublishSubject.create()

    fun setMillisInFuture(
        millisInFuture: Long,
        textColor: Int = android.R.color.white,
        onEndDisplayText: String = context.getLocalizedString("liveroom_event_countdown_end"),
        dateFormat: ((Long) -> String)? = null,
    ) {
        showingMessage = false
        setVisibility(View.VISIBLE)

        this@CountdownView.millisInFuture = millisInFuture
        this@CountdownView.dateFormat = dateFormat
        this@CountdownView.onEndDisplayText = onEndDisplayText
        this@CountdownView.textColor = textColor
        applyTextColor()
        setupCountdownTimer()
    }

    fun showMessage(content: String, textColor: Int) {
        showingMessage = true
        setText(content)
        setTextColor(textColor)
        setVisibility(View.VISIBLE)
    }

    open fun applyTextColor() {
        applyColor(this, textColor)
    }

    open fun setupCountdownTimer() {
        job?.cancel()
        if (showingMessage) {
            return
        }

        job = scope.launch {
            // The first display is rounded up to a whole second: 3250 ms left has an offset of 250
            // and shows 4000, exactly 3000 shows 3000, and -250 gives 750 through mod, so it shows
            // 0 and the end text.
            val baseTime = millisInFuture - now.time
            val initialOffset = baseTime.mod(DateUtils.SECOND_IN_MILLIS)
            val initialDiff = initialOffset
                .takeIf { it > 0 }
                ?.let { DateUtils.SECOND_IN_MILLIS - it }
                ?: 0L

            val firstRemaining = baseTime + initialDiff
            text = toDisplayText(firstRemaining)

            // Wait until the next whole-second boundary, then show the time left at that point.
            while (millisInFuture - now.time > 0) {
                val remaining = millisInFuture - now.time
                // Sleeps until the next whole-second boundary, so 3250 left waits 250 and shows
                // 3000; a full second is used when already on a boundary, so the loop neither
                // spins nor skips.
                var tick = remaining.mod(DateUtils.SECOND_IN_MILLIS)
                if (tick <= 0L) {
                    tick = DateUtils.SECOND_IN_MILLIS
                }

                delay(tick)

                text = toDisplayText(remaining - tick)
            }
        }
    }

    open fun cancelCountdown() {
        job?.cancel()
        // Once disposed, the CompositeDisposable disposes anything added to it afterwards.
        disposables.dispose()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (onAttachAutoCountDown) setupCountdownTimer()
    }

    override fun onDetachedFromWindow() {
        job?.cancel()
        disposables.dispose()
        super.onDetachedFromWindow()
    }

    private fun toDisplayText(remaining: Long): String {
        // A custom dateFormat result is returned as is, which skips both the end text and
        // onEndSubject.
        val display = dateFormat?.invoke(remaining)
        if (display != null) return display

        // The remaining milliseconds are wrapped in a Date for formatCountdown; zero or less emits
        // onEndSubject and shows onEndDisplayText.
        val remainingDate = Date(remaining)
        val totalRemaining = remainingDate.time
        return if (totalRemaining > 0) {
            remainingDate.formatCountdown(context)
        } else {
            onEndSubject.onNext(Unit)
            onEndDisplayText
        }
    }

}
