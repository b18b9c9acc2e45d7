/*
 * Shows a heart button with a progress bar that fills over a 180-second countdown and then lets
 * the user tap to "explode" it. start() works out how far the countdown has already run from a
 * stored start timestamp, then either resumes the timer or switches straight to the ready state.
 * The coroutine timer drives progress ticks, and its completion moves the view to ENABLE. Each
 * state change updates the button image and is published on viewStateObservable. Taps are handled
 * through the binding's button, and detaching cancels any running timer.
 */
package com.privolor.waveradio.live.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import toast.ToastEvent
import app.ui.binding.ProgressButtonBinding
import app.util.getLocalizedString
import app.util.throttleClicks
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.LovelyHeartView.ButtonState.ENABLE
import com.privolor.waveradio.live.view.LovelyHeartView.ButtonState.EXPLODING
import com.privolor.waveradio.live.view.LovelyHeartView.ButtonState.WAITING
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar

class LovelyHeartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Runs on the main dispatcher, so timer callbacks can touch the progress bar and image
     * directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds the current timer so cancelCountDown() can stop it.
     */
    private var countDownJob: Job? = null
    // Set once the countdown has finished; the next tap then triggers the explosion.
    private var pendingExplosion = false

    /**
     * Emits every state passed to setCurState(), and nothing is replayed to late subscribers.
     */
    private val stateSubject = PublishSubject.create<ButtonState>()
    val viewStateObservable: Observable<ButtonState> = stateSubject

    /**
     * Each state carries the drawable that setCurState() puts on the heart button.
     */
    enum class ButtonState(val src: Int) {
        ENABLE(R.drawable.ic_like_ready),
        EXPLODING(R.drawable.ic_like_exploding),
        WAITING(R.drawable.ic_like_timer)
    }

    private val binding = ProgressButtonBinding.inflate(LayoutInflater.from(context), this)

    private val disposables = CompositeDisposable()
    /**
     * Starts as WAITING, but the image only changes once setCurState() is first called.
     */
    private var curState = WAITING

    init {
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        isEnabled = true
        binding.heartImageBtn
            .throttleClicks(2000)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A tap explodes only after the countdown has finished; otherwise an Activity
                // context gets a toast saying the countdown is still running.
                if (pendingExplosion) {
                    this.isEnabled = true
                    pendingExplosion = false
                    setCurState(EXPLODING)
                } else if (context is Activity) {
                    ToastEvent.showUserActionToast(
                        context,
                        ToastEvent.ActionType.ToastMessage(context.getLocalizedString("liveroom_toast_likecountdowning"))
                    ).show()
                }
            }
            .addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountDown()
        // The scope's children are cancelled here, so no timer runs after detaching, while the
        // scope stays usable for a later reattach.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Marks the next tap as the explosion, fills the bar and stops the timer. When this is reached
     * from the timer's own completion callback, the cancel also ends that timer's loop at its next
     * delay.
     */
    private fun resetToEnabled() {
        isEnabled = true
        pendingExplosion = true
        setCurState(ENABLE)
        binding.progressBar.progress = 100
        cancelCountDown()
    }

    /**
     * countedTime is the number of seconds already elapsed and offsets each tick. For example,
     * (45, 135) shows 25% at once and reaches resetToEnabled() on tick 135.
     */
    private fun startCountDown(countedTime: Long, remainingTime: Long) {
        Logger.d("startCountDown | countedTime $countedTime | remainingTime $remainingTime")
        setCurState(WAITING)
        setProgress(countedTime)
        countDownJob = launchTimer(remainingTime, { onTick -> Logger.d("onTick $onTick");  setProgress(countedTime + onTick) }, { Logger.d("onComplete"); resetToEnabled() })
    }

    // Counts seconds up to duration, reporting each tick and the final one separately.
    private fun launchTimer(duration: Long, onTick: (Long) -> Unit, onComplete: (Long) -> Unit): Job {
        // Each tick is reported after one second more has passed, because the delay follows the
        // callback.
        return scope.launch {
            var countTime = 0L
            Logger.d("startCountdownTimer $duration")
            if (duration <= 0) {
                onTick(0)
                this.cancel()
            }
            while (countTime <= duration) {
                countTime++
                Logger.d("countTime $countTime")
                when (countTime) {
                    // Only the tick equal to duration goes to onComplete, and every earlier tick
                    // goes to onTick.
                    duration -> onComplete(countTime)
                    else -> onTick(countTime)
                }
                delay(1000)
            }
        }
    }

    private fun setCurState(value: ButtonState) {
        curState = value
        binding.heartImageBtn.setImageResource(curState.src)
        stateSubject.onNext(curState)
    }

    private fun setProgress(countedTime: Long) {
        // Elapsed seconds as a percentage of COUNTDOWN_SECONDS: 90 seconds gives 50.
        val progress = (countedTime.toDouble() / COUNTDOWN_SECONDS) * 100
        binding.progressBar.progress = progress.toInt()
    }

    fun cancelCountDown() {
        countDownJob?.cancel()
    }

    /**
     * A lastCountDownTime of zero or less begins a fresh countdown and stores the current time as
     * its start.
     */
    fun start(lastCountDownTime: Long) {
        Logger.d("start $lastCountDownTime")
        if (lastCountDownTime <= 0) {
            val timestamp = Calendar.getInstance().time.time
            preferenceStorage.setLastHeartCountDownTimeStamp(timestamp)
            startCountDown(0, COUNTDOWN_SECONDS)
        } else {
            // Milliseconds since the stored start, converted to whole seconds: a start 45,500 ms
            // ago gives 45.
            val countedTime = (Calendar.getInstance().time.time - lastCountDownTime).div(1000)
            Logger.d("start countedTime $countedTime")
            // A countdown that has already run its full length skips the timer and goes straight
            // to ENABLE.
            if (countedTime >= COUNTDOWN_SECONDS) {
                resetToEnabled()
            } else {
                startCountDown(countedTime, COUNTDOWN_SECONDS - countedTime)
            }
        }
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 180L
    }
}

private val ProgressButtonBinding.heartImageBtn get() = actionButton
