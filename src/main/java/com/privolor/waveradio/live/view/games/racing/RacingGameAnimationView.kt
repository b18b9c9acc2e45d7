/*
 * A custom ConstraintLayout that runs a racing mini-game: a preparing countdown, a race in which
 * up to five car images move along a track, and a result panel. setData maps car image views to
 * GameOption entries in carOptions. startRace or setRunningResult then measure trackWidth on
 * pre-draw. After that, a one-second interval calls animateCars, which moves each car to the
 * percentage stored at positions[raceStep]. The ticks stop once every car is disabled, which
 * happens when a car reaches 100. State shared between methods is carOptions, raceStep, trackWidth
 * and the disposables, which resetRace clears; setData and detaching both call resetRace.
 */
package com.privolor.waveradio.live.view.games.racing

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnPreDraw
import app.bindingadapters.fadeIn
import app.bindingadapters.fadeOut
import app.bindingadapters.setDebouncedClickListener
import app.ui.ext.setMargins
import app.display.DisplayUtil
import app.di.ImageLoader
import app.login.UserRepository
import app.ui.binding.RacingGameResultBinding
import app.util.getLocalizedString
import app.util.loadWebpAnimated
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.games.GameOption
import com.privolor.waveradio.util.customview.GradientStrokeTextView
import logging.Logger
import java.util.concurrent.TimeUnit
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

@StabilityInferred(parameters = 0)
class RacingGameAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved from the application scope in init. Kotlin runs property initializers and init
     * blocks in textual order, so init may only touch properties declared above it, such as
     * binding and disposables.
     */
    private val userRepository: UserRepository
    private val binding: RacingGameResultBinding = RacingGameResultBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Invoked only from the badge click listener, which init wires only for users in the Japan
     * streamer region.
     */
    var onInfoClick: (() -> Unit)? = null
    private val disposables = CompositeDisposable()
    /**
     * Horizontal travel distance in pixels. It stays 0 until computeAndStartFade runs after
     * layout, so any position computed earlier maps to translation 0.
     */
    private var trackWidth: Int = 0
    /**
     * Shows a finished race. It places every car at the end of the track and disables it, so any
     * interval started by startCountdown stops at its next check.
     */
    fun setRunningResult(options: List<GameOption>) {
        this@RacingGameAnimationView.setData(options)
        this@RacingGameAnimationView.setAlphaAndVisibility(this@RacingGameAnimationView.binding.rootConstraintLayout, 1f)

        // Waits for layout so the right and left edges used by computeAndStartFade are measured.
        doOnPreDraw {
            computeAndStartFade()
            loadCarImages()

            carOptions.keys.forEach { view ->
                view.isEnabled = false
                view.translationX = trackWidth.toFloat()
            }

            setRunningViewsAlpha(1f)
        }
    }

    init {
        val application = context.applicationContext as WaveApplication
        userRepository = application.scope.get()

        // Only the first emitted user is used. The subscription lives in disposables, so resetRace
        // also cancels it if it is still pending.
        val userSubscription = userRepository.observeUser()
            .take(1)
            .subscribe { user ->
                val badgeImage = binding.infoImg
                val tvMessage = binding.headerLayout
                // Margins depend on the badge: 1dp top and 8dp start when it is shown, 6dp top and
                // 11dp start when it is gone.
                if (user.isStreamerRegionAtJapan()) {
                    badgeImage.visibility = View.VISIBLE
                    badgeImage.setDebouncedClickListener {
                        onInfoClick?.invoke()
                    }
                    tvMessage.setMargins(
                        top = DisplayUtil.dpToPx(1),
                        start = DisplayUtil.dpToPx(8)
                    )
                } else {
                    badgeImage.visibility = View.GONE
                    tvMessage.setMargins(
                        top = DisplayUtil.dpToPx(6),
                        start = DisplayUtil.dpToPx(11)
                    )
                }
            }
        userSubscription.addTo(disposables)
    }

    private fun setAlphaAndVisibility(view: View, alpha: Float) {
        view.alpha = alpha
        // Only alpha exactly 0 turns into GONE; any other alpha makes the view VISIBLE.
        view.visibility = if (alpha == 0f) View.GONE else View.VISIBLE
    }

    private fun computeAndStartFade() {
        // For example, topImage.right 900, closeImage.left 100 and a 22dp value of 66px give a
        // trackWidth of 866.
        trackWidth =
            binding.topImage.right - binding.closeImage.left + DisplayUtil.dpToPx(22)
    }

    private fun loadCarImages() {
        // Each car gets its option's running WebP at 44dp, with Glide's transition animation
        // disabled.
        carOptions.forEach { (carView, option) ->
            ImageLoader.with(carView)
                .load(option.runningWebpUrl)
                .override(DisplayUtil.dpToPx(44))
                .dontAnimate()
                .into(object : DrawableImageViewTarget(carView) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Makes animated WebP cars loop for as long as they are shown.
                        if (resource is WebpDrawable) {
                            resource.setLoopCount(WebpDrawable.LOOP_FOREVER)
                        }
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }

    private val maxStep = 7
    /**
     * Index into each option's positions. Each animateCars call increments it, and resetRace sets
     * it back to 0.
     */
    private var raceStep = 0

    private fun animateCars(duration: Long) {
        // A duration of 0 means 1000 ms, the length of one startCountdown tick.
        val animDuration = if (duration == 0L) 1000L else duration
        carOptions.forEach { (carView, option) ->
            carView.clearAnimation()
            val percent = option.positions?.getOrNull(raceStep)?.toFloat()
            // A car with no positions, or with fewer entries than raceStep, is skipped. It stays
            // where it is and stays enabled.
            if (percent == null) {
                Logger.warn("percent is null")
                return@forEach
            }

            // A car that reaches exactly 100 is disabled. Once all cars are disabled,
            // startCountdown's takeUntil ends the ticks.
            if (percent.compareTo(100.0f) == 0) {
                carView.isEnabled = false
            }

            // For example, 40 percent of an 866px track gives a translationX of 346.4.
            val moveX = percent / 100 * trackWidth

            carView
                .animate()
                .translationX(moveX).apply {
                    Logger.debug("total w: $trackWidth, speed %: ${percent / 100} , toX:  $moveX")
                    interpolator = LinearInterpolator()
                    this.duration = animDuration
                }.start()
        }
        // Advances even if every car was skipped, so the next tick reads the next position.
        raceStep++
    }

    private val rankDrawableIds = listOf(
        R.drawable.ic_rank1,
        R.drawable.ic_rank2,
        R.drawable.ic_rank3
    )

    /**
     * Remaining seconds 0, 1 and 2 show rank1, rank2 and rank3. Any other value leaves the current
     * image in place.
     */
    private fun setRankImage(remainingTime: Int) {
        if (remainingTime < rankDrawableIds.size && remainingTime >= 0) {
            binding.countdownImg.setImageResource(rankDrawableIds[remainingTime])
        }
    }

    private val carImages = listOf(
        binding.iconA,
        binding.iconB,
        binding.iconC,
        binding.iconD,
        binding.iconE
    )

    private val overlayViews = listOf(
        binding.conesImg,
        binding.countdownImg,
        binding.prepareTv
    )

    /**
     * Because the cars are part of this list, setRunningViewsAlpha shows or hides them together
     * with the track images.
     */
    private val fadeViews = listOf(
        binding.closeImage,
        binding.topImage
    ) + carImages

    /**
     * mutableMapOf keeps insertion order, which follows carImages. The index-based offsets in
     * resetRace depend on that order.
     */
    private val carOptions = mutableMapOf<ImageView, GameOption>()


    fun setData(options: List<GameOption>) {
        // Resets while the previous cars are still in the map, so their animations and images are
        // cleared before the map is replaced.
        resetRace()
        carOptions.clear()
        // Options beyond the five car views are ignored.
        options.take(carImages.size).forEachIndexed { index, option ->
            carOptions[carImages[index]] = option
        }
    }

    fun showResult(winOption: GameOption, remain: Long,text: String) {
        binding.resultView.showResult(winOption, remain,text)
    }

    fun showPrepare(remain: Long) {
        setAlphaAndVisibility(binding.rootConstraintLayout, 1f)
        setPrepareUi(remain)
    }

    private fun setPrepareUi(remain: Long) {
        Logger.debug("set setPrepareUi")
        // With more than 2000 ms left, the views fade over 200 ms. Otherwise they switch
        // immediately.
        fadeViews.forEach { view ->
            if (remain > 2000) {
                view.fadeOut(duration = 200)
            } else {
                setAlphaAndVisibility(view, 0f)
            }
        }
        overlayViews.forEach { view ->
            if (remain > 2000) {
                view.fadeIn(duration = 200)
            } else {
                setAlphaAndVisibility(view, 1f)
            }
        }
        binding.prepareTv.setData(
            GradientStrokeTextView.Data(
                text = context.getLocalizedString("game_racing_preparing"),
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
                textColor = ContextCompat.getColor(context, android.R.color.white),
                textSizeSp = 24,
                strokeWidthDp = 2,
                gradientData = GradientStrokeTextView.GradientData.Solid(
                    ContextCompat.getColor(
                        context,
                        R.color.gradient_border_end
                    )
                ),
                shadowData = GradientStrokeTextView.ShadowData(
                    1f, 0, 2,
                    ContextCompat.getColor(
                        context,
                        R.color.background
                    )
                )
            )
        )
        // Whole seconds, truncated: a remain of 3500 gives 3.
        val countdownTime = remain / 1000
        // With countdownTime 3, ticks 0 to 4 are emitted and yield remainingTime 3, 2, 1, 0 and
        // -1. Only 2, 1 and 0 change the image. takeUntil passes the tick that satisfies it, then
        // completes.
        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .takeUntil { times -> times > countdownTime }
            .map { times ->
                Logger.debug("countdown $times")
                val remainingTime = (countdownTime - times).toInt()
                setRankImage(remainingTime)
            }.subscribe()
            .addTo(disposables)
    }

    private fun setRunningViewsAlpha(alpha: Float) {
        fadeViews.forEach { setAlphaAndVisibility(it, alpha) }
    }

    private fun startRunOnPreDraw(duration: Long) {
        // Runs once before the next draw, after layout, so trackWidth is measured before the cars
        // move.
        OneShotPreDrawListener.add(this, Runnable {
            computeAndStartFade()
            startCountdown(duration)
        })
    }

    private fun startCountdown(duration: Long) {
        // Ticks are produced off the main thread and handled on it. With an empty carOptions,
        // all() is true, so the stream ends after its first tick.
        Observable.interval(0, 1_000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil { carOptions.keys.all { !it.isEnabled } }
            .subscribeBy(onNext = { times ->
                Logger.debug("racing interval times: $times")
                when {
                    // Joining mid-race: place the cars at the current step right away
                    times == 0L && duration > 0 -> {
                        // Cars without a position at the current step are placed at the end of the
                        // track. The rest are placed at their step percentage, and then
                        // animateCars advances raceStep over the fractional remainder duration.
                        carOptions.forEach { (carView, option) ->
                            val percent = option.positions?.getOrNull(raceStep)?.toFloat()
                            if (percent == null) {
                                carView.translationX = trackWidth.toFloat()
                            } else {
                                carView.translationX = percent / 100 * trackWidth
                            }
                        }
                        animateCars(duration)
                    }

                    else -> {
                        // When joining mid-race with a fractional remainder, later ticks make sure
                        // the track and cars are visible. animateCars(0) then animates each move
                        // over 1000 ms.
                        if (duration > 0) {
                            setRunningViewsAlpha(1f)
                        }
                        animateCars(0)
                    }
                }
            }).addTo(disposables)
    }

    fun startRace(options: List<GameOption>, remain: Long, onFadeEnd: () -> Unit) {
        // fade in views and start countdown
        this@RacingGameAnimationView.setData(options)
        loadCarImages()
        // Full intro: the root fades in and calls onFadeEnd when done, and both WebP animations
        // play. When the middle animation ends, the race starts with duration 0.
        if (remain > 6000) {
            binding.rootConstraintLayout.fadeIn(duration = 200, onComplete = onFadeEnd)
            setRunningViewsAlpha(1f)
            binding.goRibbonAnimateImg.loadWebpAnimated(
                R.drawable.racing_track,
                onEnd = { img -> ImageLoader.with(img).clear(img) })
            binding.goAnimateImg.loadWebpAnimated(
                R.drawable.racing_middle,
                onEnd = { img ->
                    ImageLoader.with(img).clear(img)
                    startRunOnPreDraw(0)
                })
        } else if (remain > 0) {
            setAlphaAndVisibility(binding.rootConstraintLayout, 1f)
            // For example, remain 4500 gives countdown 4, raceStep 7-4-2 = 1 and a first-tick
            // duration of 500. With remain 4000 the duration is 0, so the tick never reaches the
            // alpha branch and the views are shown here instead.
            val countdown = remain / 1000
            if (remain == countdown * 1000) {
                setRunningViewsAlpha(1f)
            }
            raceStep = maxStep - countdown.toInt() - 2
            Logger.debug("startRun half: $raceStep")
            startRunOnPreDraw(remain - countdown * 1000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the disposables stops any running interval when the view leaves the window.
        resetRace()
    }

    fun stopRaceAnimation() {
        binding.resultView.fadeOut()
    }

    // Drops running subscriptions and puts all views back to their initial state.
    fun resetRace() {
        Logger.debug("reset call hide prepareUI")
        // clear(), unlike dispose(), leaves the composite usable for later subscriptions.
        disposables.clear()
        setRunningViewsAlpha(0f)
        overlayViews.forEach { setAlphaAndVisibility(it, 0f) }
        raceStep = 0
        carOptions.keys.forEachIndexed { index, view ->
            try {
                // A failure to clear one image is ignored so the rest of the reset still runs.
                ImageLoader.with(view).clear(view)
            } catch (e: Exception) {
            }
            view.animate().cancel()
            view.isEnabled = true
            view.clearAnimation()
            // Staggered start: with five cars, index 0 sits at 15px and the last at 3px.
            view.translationX = 3f * (carOptions.size - index)
        }
    }

    fun cancelRaceAnimation() {
        binding.resultView.resetViews()
    }

    fun setSerialNumber(number: Int) {
        // Zero-padded to eight digits: 42 becomes "No.00000042".
        binding.messageText.text = "No.%08d".format(number)
    }

    fun fadeOutAndReset() {
        // resetRace runs only after the 200 ms fade completes.
        binding.rootConstraintLayout.fadeOut(duration = 200, onComplete = ::resetRace)
    }

    companion object
}

/**
 * These private aliases give binding fields the names used inside this class.
 */
private val RacingGameResultBinding.infoImg get() = badgeImage
private val RacingGameResultBinding.headerLayout get() = infoLayout
private val RacingGameResultBinding.rootConstraintLayout get() = contentLayout
private val RacingGameResultBinding.prepareTv get() = titleText
private val RacingGameResultBinding.countdownImg get() = bottomImage
private val RacingGameResultBinding.conesImg get() = centerImage
private val RacingGameResultBinding.goAnimateImg get() = middleImage
private val RacingGameResultBinding.goRibbonAnimateImg get() = leftImage
