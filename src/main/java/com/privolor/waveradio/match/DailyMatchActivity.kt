/*
 * Runs a daily match sign-up screen: onCreate subscribes the view model's state, toast, countdown,
 * error and icon streams on the main thread, then calls initialize and load. setButtonState styles
 * the start button for each match state, and the Closed state also starts a countdown whose ticks
 * rewrite the button text. A looping frame animation is built only after the animation frame has
 * been laid out. Tapping start goes through sign-in and a gender check before the notification
 * prompt and viewModel.signUp run.
 */
package com.privolor.waveradio.match

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.privolor.waveradio.BaseActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.DailyMatchState
import com.privolor.waveradio.message.chatroomlist.ChatRoomListActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.ServiceLocator
import com.privolor.waveradio.util.customview.FrameAnimationView
import com.privolor.waveradio.util.dialog.GenderSelectDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.time.Instant
import android.widget.ImageView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DailyMatchActivity : BaseActivity() {
    private val viewModel: DailyMatchViewModel by viewModel()
    private val preferenceStorage: PreferenceStorage by inject()
    /**
     * These getters call findViewById on every access rather than caching the view.
     */
    private val startBtn get() = findViewById<android.widget.Button>(R.id.startBtn)
    private val chatButton get() = findViewById<ImageView>(R.id.chatButton)
    private val animationFrame get() = findViewById<FrameLayout>(R.id.animationFrame)
    private val doneButton get() = findViewById<android.view.View>(R.id.doneButton)
    /**
     * Lazy, so the system service is looked up on first use, from the application context.
     */
    private val notificationManager: NotificationManager by lazy { application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * Each state sets the button's background, enabled flag and text color; only Open and SignedUp
     * set a fixed label.
     */
    private fun setButtonState(buttonState: DailyMatchState) {
        timber.log.Timber.d(">>> Set button state ${buttonState.status}")
        when (buttonState) {
            DailyMatchState.Open -> {
                startBtn.setText(R.string.dailymatch_btn_enabled)
                startBtn.setBackgroundResource(R.drawable.ripple_white_button)
                startBtn.isEnabled = true
                startBtn.setTextColor(resources.getColor(R.color.whaleBlueLight))
            }
            DailyMatchState.SignedUp -> {
                startBtn.setText(R.string.dailymatch_btn_applied)
                startBtn.setBackgroundResource(R.drawable.ripple_cloudgrey_button)
                startBtn.isEnabled = false
                startBtn.setTextColor(resources.getColor(R.color.waveWhite))
            }
            // Closed sets no label because the timeState subscription in onCreate writes the
            // countdown text instead; the button stays enabled.
            DailyMatchState.Closed -> {
                startBtn.setBackgroundResource(R.drawable.ripple_cloudgrey_button)
                startBtn.isEnabled = true
                startBtn.setTextColor(resources.getColor(R.color.waveWhite))
                // This runs each time a Closed state arrives, and its ticks reach the button
                // through timeState.
                viewModel.startCountdown()
            }
        }
    }

    /**
     * areNotificationsEnabled needs API 24, which is why this is annotated and the caller checks
     * SDK_INT first.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun showNotificationDialog() {
        // Returns early when notifications are on, so the dialog appears only when they are off.
        if (notificationManager.areNotificationsEnabled()) {
            return
        }
        NotificationDialog().show(supportFragmentManager)
    }

    /**
     * Builds the animation at the frame's measured size and returns null on any exception, so
     * onCreate then adds nothing.
     */
    private fun createAnimationView(): FrameAnimationView? {
        return try {
            val dens = resources.displayMetrics.density

            // Measured sizes are zero until the frame has been laid out, which is why onCreate
            // calls this from a posted runnable.
            val frameParams = animationFrame.measuredWidth
            val frameHeight = animationFrame.measuredHeight
            // The frames are the drawables boblove_0 through boblove_60, 61 in this order, passed
            // with the value 30.
            val animation = FrameAnimationView(this, 30, frameParams, frameHeight, listOf(
                    R.drawable.boblove_0,
                    R.drawable.boblove_1,
                    R.drawable.boblove_2,
                    R.drawable.boblove_3,
                    R.drawable.boblove_4,
                    R.drawable.boblove_5,
                    R.drawable.boblove_6,
                    R.drawable.boblove_7,
                    R.drawable.boblove_8,
                    R.drawable.boblove_9,
                    R.drawable.boblove_10,
                    R.drawable.boblove_11,
                    R.drawable.boblove_12,
                    R.drawable.boblove_13,
                    R.drawable.boblove_14,
                    R.drawable.boblove_15,
                    R.drawable.boblove_16,
                    R.drawable.boblove_17,
                    R.drawable.boblove_18,
                    R.drawable.boblove_19,
                    R.drawable.boblove_20,
                    R.drawable.boblove_21,
                    R.drawable.boblove_22,
                    R.drawable.boblove_23,
                    R.drawable.boblove_24,
                    R.drawable.boblove_25,
                    R.drawable.boblove_26,
                    R.drawable.boblove_27,
                    R.drawable.boblove_28,
                    R.drawable.boblove_29,
                    R.drawable.boblove_30,
                    R.drawable.boblove_31,
                    R.drawable.boblove_32,
                    R.drawable.boblove_33,
                    R.drawable.boblove_34,
                    R.drawable.boblove_35,
                    R.drawable.boblove_36,
                    R.drawable.boblove_37,
                    R.drawable.boblove_38,
                    R.drawable.boblove_39,
                    R.drawable.boblove_40,
                    R.drawable.boblove_41,
                    R.drawable.boblove_42,
                    R.drawable.boblove_43,
                    R.drawable.boblove_44,
                    R.drawable.boblove_45,
                    R.drawable.boblove_46,
                    R.drawable.boblove_47,
                    R.drawable.boblove_48,
                    R.drawable.boblove_49,
                    R.drawable.boblove_50,
                    R.drawable.boblove_51,
                    R.drawable.boblove_52,
                    R.drawable.boblove_53,
                    R.drawable.boblove_54,
                    R.drawable.boblove_55,
                    R.drawable.boblove_56,
                    R.drawable.boblove_57,
                    R.drawable.boblove_58,
                    R.drawable.boblove_59,
                    R.drawable.boblove_60))
            animation.setReplayTimes(-1)
            animation
        } catch (e: Exception) {
            // A failure is only logged, and the null result tells the caller to skip the view.
            e.printStackTrace()
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_match)

        // Every subscription is observed on the main thread because it touches views, and each is
        // collected in disposables from BaseActivity.
        viewModel.matchState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { setButtonState(it) }
                .addTo(disposables)

        viewModel.toastState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
                .addTo(disposables)

        // Each countdown value is shown as the value, a space, then the countdown label.
        viewModel.timeState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { startBtn.text = "$it ${getString(R.string.dailymatch_btn_countdown)}" }
                .addTo(disposables)

        viewModel.errorState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { Toast.makeText(this@DailyMatchActivity, it, Toast.LENGTH_SHORT).show() }
                .addTo(disposables)

        viewModel.msgIconId
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { chatButton.setImageResource(it) }
                .addTo(disposables)

        // post defers creation until after layout so the measured sizes are set; LayoutParams(-1,
        // -1) makes the animation match the parent in both width and height.
        animationFrame?.post {
            createAnimationView()
                    ?.let { animationFrame.addView(it, FrameLayout.LayoutParams(-1, -1)) }
        }

        doneButton.setOnClickListener { finish() }
        chatButton.setOnClickListener {
            // Stores the visit time in epoch seconds before opening the chat list.
            preferenceStorage.saveChatListVisitedAt(Instant.now().epochSecond)
            ChatRoomListActivity.start(this)
        }

        // The chain runs as sign-in result, then a filter for RESULT_OK, then gender lookup, then
        // main-thread handling; any other result code ends it without calling signUp.
        startBtn.setOnClickListener {
            SignInActivity.requireSignIn(this)
                    .filter { it.resultCode == Activity.RESULT_OK }
                    .flatMap {
                        // A null repository, user or gender falls back to 0, which counts as
                        // unset.
                        val gender = ServiceLocator.signInRepository(this)?.user?.gender ?: 0
                        if (gender == 0) {
                            // No gender set yet, ask for it
                            GenderSelectDialog.requestGender(supportFragmentManager)
                        } else {
                            // A known gender is wrapped with just so both branches return an
                            // Observable for flatMap; the emitted value itself is ignored in
                            // onNext.
                            Observable.just(gender)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = { _ ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Called only on API 24 and above, matching the RequiresApi
                            // annotation; signUp runs on every version whether or not the dialog
                            // shows.
                            showNotificationDialog()
                        }
                        viewModel.signUp()
                    })
                    .addTo(disposables)
        }

        // initialize and load are called only after every stream above is subscribed, so their
        // emissions are observed.
        viewModel.initialize()
        viewModel.load()
    }
}
