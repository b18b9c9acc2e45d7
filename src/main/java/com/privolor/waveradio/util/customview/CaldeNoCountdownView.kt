/*
 * Runs a mission step's countdown. Once the time left falls inside the step's wait window, it
 * shows that window's time, reports the state on countdownStateSubject and stops ticking.
 * Otherwise it rewrites the text once a second until time runs out, then emits End with the step.
 * Call setMissionStep before setupCountdownTimer: with a null step the loop only waits and finally
 * shows zeros.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.newbie_mission.Step
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.DateFormatter
import java.util.Date

class CaldeNoCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CountdownView(context, attrs, defStyleAttr) {

    companion object

    var step: Step? = null
    private set

    val countdownStateSubject = PublishSubject.create<MissionState>()

    sealed class MissionState {
        object HintState : MissionState()
        data class End(val step: Step) : MissionState()
    }

    fun setMissionStep(step: Step) {
        this.step = step
    }

    override fun setupCountdownTimer() {
        // Cancels any running loop so that only one coroutine writes the text.
        job?.cancel()
        // Already inside the step's wait window: show its end time instead of ticking
        step?.let {
            val endTime = it.endSecondsInMills()
            val remaining = millisInFuture - now.time
            // For example, with 30000 ms remaining, an endTime of 60000 and needWait true, this
            // branch is taken and no loop starts.
            if (it.needWait && remaining <= endTime) {
                // An endTime of zero can only match here when no time remains, so the step is
                // reported as ended rather than hinted.
                if (endTime == 0L) {
                    countdownStateSubject.onNext(MissionState.End(it))
                } else {
                    countdownStateSubject.onNext(MissionState.HintState)
                    applyColor(this, R.color.red_text_auth)
                }
                setText(DateFormatter.formatLiveCountdown(Date(endTime), context))
                return
            }
        }
        job = scope.launch {
            while ((millisInFuture - now.time) > 0L) {
                step?.let {
                    val endTime = it.endSecondsInMills()
                    val remaining = millisInFuture - now.time
                    // Returning from the launch here skips the End emission after the loop, so a
                    // step that reaches its wait window only ever reports HintState.
                    if (it.needWait && remaining <= endTime) {
                        setText(DateFormatter.formatLiveCountdown(Date(endTime), context))
                        countdownStateSubject.onNext(MissionState.HintState)
                        applyColor(this@CaldeNoCountdownView, R.color.red_text_auth)
                        return@launch
                    }
                    // Disabled steps show the remainder in the hours format instead of the live
                    // clock.
                    val remainderText = if (it.isDisabled) {
                        DateFormatter.formatHoursCount(Date(millisInFuture - now.time), context)
                    } else {
                        DateFormatter.formatLiveCountdown(Date(millisInFuture - now.time), context)
                    }
                    setText(remainderText)
                }
                delay(1000L)
            }
            // Reached only when time runs out without entering the wait window.
            setText("00:00:00")
            step?.let {
                countdownStateSubject.onNext(MissionState.End(it))
            }
        }
    }


    /**
     * With no step set, the text color is left unchanged.
     */
    override fun applyTextColor() {
        step?.let {
            if (it.isDisabled) {
                applyColor(this, R.color.disable_purple_color)
            } else {
                applyColor(this, android.R.color.white)
            }
        }
    }

    override fun cancelCountdown() {
        job?.cancel()
        disposables.dispose()
    }
}
