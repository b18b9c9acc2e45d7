/*
 * A constraint-layout card that shows a newbie mission's current step. bindMission picks the step,
 * swaps the icon and the number-dot background depending on whether the step is disabled, and
 * starts the step's countdown in the embedded CaldeNoCountdownView. Callers watch
 * countdownStateStream for state changes, may call restartCountdown to rebuild the timer, and set
 * the unclaimed gift count separately.
 */
package com.privolor.waveradio.live.view.newbie_misson

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.newbie_mission.CaldeNo
import com.privolor.waveradio.dto.newbie_mission.Step
import com.privolor.waveradio.util.customview.CaldeNoCountdownView
import databinding.LiveNewbieMissionBinding
import app.di.ImageLoader
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.bindingadapters.StringResolver

class LiveCaldeNoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly to this view.
     */
    private val viewBinding =
        LiveNewbieMissionBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.bg_live_newbie_mission)
        // Turning both flags off lets children draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
        viewBinding.titleTextView.text = StringResolver.getLocalizedString(context, "newuser_mission_entry_title")
    }

    private fun LiveNewbieMissionBinding.loadDisabledIcon(disableUrl: String) {
        // Clearing first cancels any pending load into the view, so an earlier WebP request cannot
        // land after the switch to the disabled icon.
        ImageLoader.with(iconImageView).clear(iconImageView)
        ImageLoader.with(iconImageView).load(disableUrl).into(iconImageView)
    }

    private fun LiveNewbieMissionBinding.loadWebpIcon(webpUrl: String) {
        ImageLoader.with(iconImageView).clear(iconImageView)
        ImageLoader.with(iconImageView)
            .load(webpUrl)
            .dontAnimate()
            .into(IconImageTarget(this, iconImageView))
    }

    private fun bindStep(step: Step) {
        viewBinding.countdownView.setMissionStep(step)
        // The target is the step's start time plus step.startSecondsInMills(). For example, a
        // startTimestamp of 1_000_000 ms plus 60_000 gives 1_060_000.
        val targetTime = step.startTimestamp.time + step.startSecondsInMills()
        viewBinding.countdownView.startCountdown(targetTime)
    }

    /**
     * States are delivered on the main thread, so subscribers can update views directly.
     */
    fun countdownStateStream(): Observable<CaldeNoCountdownView.MissionState> =
        viewBinding.countdownView.countdownStateSubject.observeOn(AndroidSchedulers.mainThread())

    fun bindMission(mission: CaldeNo) = viewBinding.run {
        // curStepIndex must be a valid index into steps, or this throws.
        val curStep = mission.countDown.steps[mission.countDown.curStepIndex]
        giftNumberTextView.background = when (curStep.isDisabled) {
            true -> {
                loadDisabledIcon(mission.disabledIconUrl)
                ContextCompat.getDrawable(context, R.drawable.bg_newbie_mission_view_number_dot_disable)
            }
            false -> {
                loadWebpIcon(mission.iconUrl)
                ContextCompat.getDrawable(context, R.drawable.bg_newbie_mission_view_number_dot)
            }
        }
        bindStep(curStep)
    }

    fun restartCountdown() {
        viewBinding.countdownView.restart()
    }

    fun setUnclaimedGiftNumber(number: String) {
        viewBinding.giftNumberTextView.text = number
    }
}

private fun CaldeNoCountdownView.startCountdown(targetTime: Long) = setMillisInFuture(targetTime)

private fun CaldeNoCountdownView.restart() = setupCountdownTimer()
