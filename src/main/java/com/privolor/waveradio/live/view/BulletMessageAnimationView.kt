/*
 * Scrolls chat bullets across the screen in four lanes set by top margin. dispatchBullet sends
 * each message into one of four PublishSubjects, and each subject is serialized with
 * concatMapSingle. A lane starts its next bullet only after the previous one has moved far enough
 * to leave a gap. animateBullet adds and starts the bullet view and reports how long its lane must
 * wait. The end times it records steer dispatchBullet between the upper and lower lanes for
 * ordinary bullets.
 */
package com.privolor.waveradio.live.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import bullet.BulletMessageView
import com.privolor.waveradio.dto.Message
import app.display.DisplayUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

class BulletMessageAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val screenSize: Size
    private val interpolator: Interpolator = LinearInterpolator()
    private val allRoomSubject: PublishSubject<Message.BulletMessage> = PublishSubject.create()
    private val redSubject: PublishSubject<Message.BulletMessage> = PublishSubject.create()
    private val topSubject: PublishSubject<Message.BulletMessage> = PublishSubject.create()
    private val queueSubject: PublishSubject<Message.BulletMessage> = PublishSubject.create()
    private val activeAnimators = mutableListOf<Animator>()
    /**
     * Every bullet takes 9 s to travel twice the screen width, so all bullets move at the same
     * speed whatever their length.
     */
    private val durationSeconds = 9L
    private val disposables = CompositeDisposable()
    private val pixelsPerSecond: Long
    /**
     * Times at which the latest upper-lane and lower-lane bullet has scrolled fully in plus a 16
     * dp gap. Both start at construction time, so both lanes count as free at first.
     */
    private var topEndTime: Date = Date()
    private var bottomEndTime: Date = Date()

    init {
        screenSize =
            Size(DisplayUtil.screenSize.first, DisplayUtil.screenSize.second)
        // For example, a 1080 px wide screen gives 1080 * 2 / 9 = 240 px per second. The Long
        // division drops any fraction, so 1000 px gives 222.
        pixelsPerSecond = (screenSize.width * 2 / durationSeconds)
        isClickable = false
        isFocusable = false

        val backpressure = BackpressureStrategy.BUFFER
        // Each lane buffers up to 1000 pending bullets. concatMapSingle subscribes to the next
        // bullet's Single only after the current one succeeds, which keeps bullets in one lane
        // from overlapping.
        allRoomSubject
            .toFlowable(backpressure).onBackpressureBuffer(1000)
            .concatMapSingle { bullet ->
                scheduleBullet(bullet, false)
            }
            .subscribeBy(onError = Timber::e) // Error logging
            .addTo(disposables)

        redSubject
            .toFlowable(backpressure).onBackpressureBuffer(1000)
            .concatMapSingle { bullet ->
                scheduleBullet(bullet, false)
            }
            .subscribeBy(onError = Timber::e) // Error logging
            .addTo(disposables)


        topSubject
            .toFlowable(backpressure).onBackpressureBuffer(1000)
            .concatMapSingle { bullet ->
                scheduleBullet(bullet, true)
            }
            .subscribeBy(onError = Timber::e) // Error logging
            .addTo(disposables)


        queueSubject
            .toFlowable(backpressure).onBackpressureBuffer(1000)
            .concatMapSingle { bullet ->
                scheduleBullet(bullet, false)
            }
            .subscribeBy(onError = Timber::e) // Error logging
            .addTo(disposables)
    }

    /**
     * Runs animateBullet on the main thread because it creates and adds views, then waits the
     * seconds it reported before succeeding. For example, a reported 2.5 s becomes a 2500 ms
     * timer.
     */
    private fun scheduleBullet(
        bulletMessage: Message.BulletMessage,
        isTop: Boolean
    ): Single<Unit> {
        return Single
            .create<Float> { emitter ->
                animateBullet(isTop, bulletMessage, emitter)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap { interval ->
                Single.timer(
                    (interval * 1000).toLong(),
                    TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
                )
            }
            .map { }
    }

    private fun animateBullet(
        isTop: Boolean, bulletMessage: Message.BulletMessage, emitter: SingleEmitter<Float>
    ) {
        val bulletView = BulletMessageView(context).apply {

            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(34))
                    .apply {
                        // A left margin of one screen width places the bullet just past the right
                        // edge. The top margin picks the lane: AllRoom 0, Red 56 dp, the upper
                        // ordinary lane 100 dp and the lower one 144 dp.
                        leftMargin = screenSize.width
                        topMargin = when (bulletMessage.bulletType) {
                            Message.BulletMessage.Type.AllRoom -> 0
                            Message.BulletMessage.Type.Red -> DisplayUtil.dpToPx(56)
                            else -> if (isTop) DisplayUtil.dpToPx(100) else DisplayUtil.dpToPx(144)
                        }
                    }

            bind(bulletMessage)
            // Measured with an unspecified width so that measuredWidth is the full content width.
            // That width becomes the layout width and feeds the lane delay below.
            measure(
                MeasureSpec.UNSPECIFIED, when (bulletMessage.bulletType == Message.BulletMessage.Type.AllRoom) {
                    true -> DisplayUtil.dpToPx(46)
                    false -> DisplayUtil.dpToPx(34)
                }
            )
            layoutParams = (layoutParams as LayoutParams).apply {
                width = measuredWidth
            }
            translationX = 0.toFloat()
            translationY = 0.toFloat()
        }


        addView(bulletView)

        // Moving translationX to minus twice the screen width carries the view from past the right
        // edge to one screen width left of the origin. That is off the left side for bullets no
        // wider than the screen.
        val animator = ObjectAnimator.ofFloat(
            bulletView, "translationX", -(screenSize.width * 2).toFloat()
        )
            .apply {
                duration = durationSeconds * 1000
                interpolator = this@BulletMessageAnimationView.interpolator
                addListener(AnimationCleanupListener(bulletView, this@BulletMessageAnimationView))
            }

        animator.start()
        activeAnimators.add(animator)
        // Seconds until the bullet's trailing edge is 16 dp inside the right edge. For example, a
        // 464 px bullet, with 16 dp as 48 px, at 240 px/s gives 512 / 240 ≈ 2.13 s.
        val duration = (bulletView.measuredWidth.plus(DisplayUtil.dpToPx(16))
            .toFloat()) / pixelsPerSecond
        val currentTime = Date().time
        val futureTime = currentTime + (duration * 1000).toLong()
        val endDateTime = Date(futureTime)
        // Only ordinary bullets update the lane end times. AllRoom and Red bullets have lanes of
        // their own and leave both times untouched.
        if (isTop) {
            topEndTime = endDateTime
        } else if (bulletMessage.bulletType != Message.BulletMessage.Type.AllRoom &&
            bulletMessage.bulletType != Message.BulletMessage.Type.Red
        ) {
            bottomEndTime = endDateTime
        }
        emitter.onSuccess(duration)
    }

    /**
     * Removes the ended or cancelled bullet view from its parent and drops its animator from
     * activeAnimators. Both callbacks do the same work, so a second call for one animator removes
     * nothing further.
     */
    private class AnimationCleanupListener(
        val bulletView: BulletMessageView,
        private val v: BulletMessageAnimationView
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            (bulletView.parent as? ViewGroup)?.removeView(bulletView)
            v.activeAnimators.remove(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            (bulletView.parent as? ViewGroup)?.removeView(bulletView)
            v.activeAnimators.remove(animation)
        }
    }

    override fun onDetachedFromWindow() {
        disposables.dispose()
        val iterator = activeAnimators.iterator()
        while (iterator.hasNext()) {
            val a = iterator.next()
            // The animator leaves the list before cancel runs. cancel fires the cleanup listener,
            // whose remove then finds nothing and so does not disturb this iteration.
            iterator.remove()
            a.cancel()
        }
        super.onDetachedFromWindow()
    }

    fun dispatchBullet(bulletMessage: Message.BulletMessage) {
        when (bulletMessage.bulletType) {
            Message.BulletMessage.Type.AllRoom -> allRoomSubject.onNext(bulletMessage)
            Message.BulletMessage.Type.Red -> redSubject.onNext(bulletMessage)
            else -> {
                // The lower lane is used when it is already free or frees up no later than the upper one
                when {
                    bottomEndTime < Date() -> {
                        queueSubject.onNext(bulletMessage)
                    }

                    // For example, with the lower lane busy for 1 more second and the upper for 3,
                    // the lower is picked. With 3 and 1, the bullet goes to the upper lane.
                    bottomEndTime <= topEndTime -> {
                        queueSubject.onNext(bulletMessage)
                    }

                    else -> topSubject.onNext(bulletMessage)
                }
            }
        }
    }
}
