/*
 * Shows a red envelope countdown banner that updates on a 16 ms main-thread ticker. It moves
 * between a countdown to pickStartTime, a pulsing "get it now" phase that counts down to
 * pickEndTime, and hiding itself once that end has passed. startCountDown shows nothing until it
 * receives an Info, and it first calls resetCountDown, which stops any earlier ticker, cancels the
 * pulse and clears the stored Info. Clicks are throttled to one per second and read that same
 * stored Info, then either show a "not started" toast or pass it to the grab listener. Detaching
 * from the window disposes both the ticker and the click subscription.
 */
package com.privolor.waveradio.redenvelope

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.pubnub.ColorInfo
import app.bindingadapters.TempoClock
import app.ui.binding.GradientItemBinding
import io.reactivex.disposables.CompositeDisposable
import app.util.getLocalizedString
import app.util.setLocalizedText
import app.util.throttleClicks
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import toast.ToastEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * RedEnvelopeCountDownView 红包倒计时控件
 */
class RedEnvelopeCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: GradientItemBinding = GradientItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shared by the ticker and the click handler, and null whenever no countdown is running.
     */
    private var redEnvelopeInfo: Message.RedEnvelope.Info? = null
    private var grabListener: ((Message.RedEnvelope.Info) -> Unit)? = null

    /**
     * This is a var because resetCountDown swaps in a fresh instance after disposing the old one.
     * A disposed CompositeDisposable disposes anything added to it later at once, so reusing it
     * would kill the next ticker.
     */
    private var countdownDisposables = CompositeDisposable()
    private val clickDisposables = CompositeDisposable()
    private var pulseAnimation: Animation? = null

    // remaining time is formatted as a duration, so no time zone offset may apply
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * This is re-read from TempoClock on every access, so each tick and each click compares
     * against the current instant.
     */
    private val currentDate: Date get() = Date.from(TempoClock.now())

    init {
        binding.gradientContainerView.setColors(
            listOf(ColorInfo("#132331", 0f, 0.95f)),
            listOf(
                ColorInfo("#144b78", 0f, 0.95f),
                ColorInfo("#6f98bc", 0.50f, 0.95f),
                ColorInfo("#144b78", 1f, 0.95f),
            )
        )
        // default hidden
        visibility = View.INVISIBLE

        this.throttleClicks(1000L).subscribeBy {
            // After the grab window has expired, resetCountDown has already cleared the Info, so
            // late clicks stop here.
            val envelope = redEnvelopeInfo ?: return@subscribeBy
            // The listener is called only once the start time is reached. A click exactly at
            // pickStartTime already counts as started.
            if (envelope.pickStartTime > currentDate) {
                (context as? Activity)?.let { activity ->
                    ToastEvent.showUserActionToast(
                        activity,
                        ToastEvent.ActionType.ToastMessage(context.getLocalizedString("redenvelope_toast_notstartyet"))
                    ).show()
                }
            } else {
                grabListener?.invoke(envelope)
            }
        }.addTo(clickDisposables)
    }

    fun resetCountDown() {
        visibility = View.INVISIBLE
        countdownDisposables.dispose()
        // Without this new instance, the ticker that startCountDown adds next would be disposed
        // immediately.
        countdownDisposables = CompositeDisposable()
        pulseAnimation?.cancel()
        pulseAnimation = null
        redEnvelopeInfo = null
    }

    /**
     * Returns true when a ticker was started and false for an envelope that was already picked,
     * which stays hidden.
     */
    fun startCountDown(info: Message.RedEnvelope.Info): Boolean {
        resetCountDown()
        this.redEnvelopeInfo = info
        return if (info.picked) {
            visibility = View.INVISIBLE
            false
        } else {
            visibility = View.VISIBLE
            // Ticks about 60 times a second, so the displayed seconds change promptly.
            val ret = Observable.interval(16L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(MainThreadScheduler.get())
            ret.subscribeBy {
                val currentDate = currentDate
                // Checks run in order: before the start time, then up to and including
                // pickEndTime, then expired.
                if (info.pickStartTime > currentDate) {
                    // 倒计时
                    binding.titleTextView.setLocalizedText("redenvelope_liveroom_hint_countdown")
                    // For example, a start time 90,500 ms ahead gives Date(90500), which formats
                    // in UTC as "01:30".
                    val diff = info.pickStartTime.time - currentDate.time
                    binding.titleTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                    binding.titleText.text = timeFormat.format(Date(diff))
                } else if (info.pickEndTime >= currentDate) {
                    // 抢
                    if (pulseAnimation == null) {
                        pulseAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse).apply {
                            repeatCount = Animation.INFINITE
                            repeatMode = Animation.REVERSE
                            binding.avatarImage.startAnimation(this)
                        }
                    }
                    binding.titleTextView.setLocalizedText("redenvelope_liveroom_hint_getitnow")
                    val diff = info.pickEndTime.time - currentDate.time
                    binding.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.bes_red_theme))
                    binding.titleText.text = timeFormat.format(Date(diff))
                } else {
                    // time out
                    resetCountDown()
                }
            }.addTo(countdownDisposables)
            return true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The click subscription is disposed here as well as the ticker.
        countdownDisposables.dispose()
        clickDisposables.dispose()
    }

    fun setOnGrabEnvelopeListener(listener: (Message.RedEnvelope.Info) -> Unit) {
        grabListener = listener
    }
}
