/*
 * A card for one racing game entry, inflated from CountdownBinding into this ConstraintLayout. It
 * shows either a countdown group or a character group, chosen by setType or showCountdown. Title
 * and odds texts get a solid stroke in a color parsed from a string, with a fallback color on bad
 * input. During construction it reads the first user from the UserRepository in the application's
 * scope to decide whether to show an info icon and which header margins to use. That subscription
 * lives in disposables, which is disposed when the view detaches.
 */
package com.privolor.waveradio.live.view.games.racing

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import app.bindingadapters.setDebouncedClickListener
import app.bindingadapters.setMargins
import app.display.DisplayUtil
import app.di.ImageLoader
import app.login.UserRepository
import app.ui.binding.CountdownBinding
import app.util.formatInt
import app.util.getLocalizedString
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.util.customview.GradientStrokeTextView
import logging.Logger
import io.reactivex.rxkotlin.addTo
import java.util.Date
import app.util.DateFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent

class RacingGameItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Selects which of the two binding groups setType shows.
     */
    sealed class ViewType {
        object CharacterType : ViewType()
        object CountdownType : ViewType()
    }

    private val binding = CountdownBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Holds the region subscription from bindStreamerRegion, and onDetachedFromWindow disposes it.
     */
    private val disposables = CompositeDisposable()
    private val gameRepository: UserRepository

    /**
     * Read only when the info icon is clicked, so it may be assigned after construction; while
     * null, clicks do nothing.
     */
    var onInfoClick: (() -> Unit)? = null
    init {
        // Turns off the countdown's own attach-time behavior, so the countdown text is driven only
        // through showCountdown.
        binding.countdown.onAttachAutoCountDown = false
        // The cast throws ClassCastException if the application object is not a WaveApplication.
        gameRepository = context.applicationContext
            .let { it as WaveApplication }
            .scope.get<UserRepository>()
        // Runs once, during construction, so the region layout is chosen a single time per view.
        bindStreamerRegion()
    }

    /**
     * Used by setType(CountdownType) and cleared by clearIcon; the custom target makes animated
     * WebP drawables loop forever, and other drawables are set unchanged.
     */
    private fun loadInfoImage() {
        ImageLoader.with(binding.imageThree)
            .load(2131231579)
            .dontAnimate()
            .into(object : DrawableImageViewTarget(binding.imageThree) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    if (resource is WebpDrawable) {
                        resource.setLoopCount(WebpDrawable.LOOP_FOREVER)
                    }
                    // The super call still puts the drawable on imageThree after the loop count
                    // has been set.
                    super.onResourceReady(resource, transition)
                }
            })
    }

    /**
     * Accepts any string Color.parseColor understands, such as "#FF0000", which gives 0xFFFF0000.
     * An unparsable value is logged and replaced by a color resource.
     */
    private fun parseBorderColor(borderColorString: String): Int {
        return try {
            Color.parseColor(borderColorString)
        } catch (e: IllegalArgumentException) {
            Logger.error("getColor fail param:$borderColorString, e: ${e.localizedMessage}")
            ContextCompat.getColor(context, 2131099812)
        }
    }

    /**
     * take(1) uses only the first emitted user, and observeOn moves to the main thread because the
     * callback touches views. The Japan region gets a visible, clickable info icon and 2 dp
     * margins; any other region hides the icon and uses 4 dp margins.
     */
    private fun bindStreamerRegion() {
        gameRepository.observeUser()
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.isStreamerRegionAtJapan()) {
                    binding.infoImg.isVisible = true
                    binding.infoImg.setDebouncedClickListener {
                        onInfoClick?.invoke()
                    }
                    binding.headerLayout.setMargins(DisplayUtil.dpToPx(2), DisplayUtil.dpToPx(2))
                } else {
                    binding.infoImg.isGone = true
                    binding.headerLayout.setMargins(DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(4))
                }
            }.addTo(disposables)
    }

    /**
     * i18n is a key passed through getLocalizedString, and the parsed border color becomes a
     * single-color stroke. The typeface is created from assets on every call.
     */
    fun setTitleText(
        i18n: String,
        borderColorString: String
    ) {
        binding.strokeTextOne.setData(GradientStrokeTextView.Data(
            text = context.getLocalizedString(i18n),
            typeface = Typeface.createFromAsset(context.assets, "fonts/noto_sans_tc-bold.otf"),
            textColor = ContextCompat.getColor(context, 2131099812),
            textSizeSp = 14,
            strokeWidthDp = 2,
            gradientData = GradientStrokeTextView.GradientData.Solid(parseBorderColor(borderColorString))
        ))
    }

    /**
     * Stores num before drawing, so odds always matches the last shown value. The text is "x" plus
     * the Float's string form, so 2.5f shows "x2.5" and 3f shows "x3.0".
     */
    fun setOdds(num: Float, borderColorString: String) {
        odds = num
        binding.strokeTextTwo.setData(GradientStrokeTextView.Data(
            text = context.getLocalizedString("x${num}"),
            typeface = Typeface.createFromAsset(context.assets, "fonts/noto_sans_tc-bold.otf"),
            textColor = ContextCompat.getColor(context, 2131099812),
            textSizeSp = 12,
            strokeWidthDp = 2,
            gradientData = GradientStrokeTextView.GradientData.Solid(parseBorderColor(borderColorString))
        ))
    }

    /**
     * Shows the same groups as setType(CountdownType), but without loading the info image.
     */
    fun showCountdown(endTimeInMillis: Long) {
        binding.countDownGroup.isVisible = true
        binding.characterUiGroup.isGone = true
        val countdown = binding.countdown
        // An end time of 0 shows a static "0" in the highlight color and starts no countdown.
        if (endTimeInMillis == 0L) {
            countdown.text = "0"
            countdown.setTextColor(ContextCompat.getColor(countdown.context, 2131099803))
        } else {
            // The formatter turns the end time into a count of remaining days. Below 4 it also
            // switches to the highlight color, so 3 days left shows "3" in that color.
            countdown.setMillisInFuture(endTimeInMillis,
                dateFormat = { endTime ->
                    val residual = DateFormatter.remainingDays(Date(endTime))
                    if (DateFormatter.remainingDays(Date(endTime)) < 4) {
                        countdown.setTextColor(
                            ContextCompat.getColor(
                                countdown.context,
                                2131099803
                            )
                        )
                    }
                    return@setMillisInFuture residual.toString()
                }
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    /**
     * Loads into imageFive, which reset clears.
     */
    fun setIcon(uri: Uri) {
        ImageLoader.with(this)
            .load(uri)
            .into(binding.imageFive)
    }

    fun setGameNumber(number: String) {
        binding.labelTwo.text = number
    }

    fun setType(type: ViewType) {
        when (type) {
            ViewType.CountdownType -> {
                binding.countDownGroup.isVisible = true
                binding.characterUiGroup.isGone = true
                loadInfoImage()
            }

            ViewType.CharacterType -> {
                binding.countDownGroup.isGone = true
                binding.characterUiGroup.isVisible = true
            }
        }
    }

    /**
     * Only the labels are cleared; the numerator and denominator fields keep their values, so a
     * later addNumerator continues from the old total.
     */
    fun reset() {
        binding.labelTwo.text = "0"
        binding.labelThree.text = ""
        binding.labelOne.text = ""
        ImageLoader.with(binding.imageFive).clear(binding.imageFive)
    }

    /**
     * Clears imageThree, the info image from loadInfoImage, not the icon set by setIcon.
     */
    fun clearIcon() = ImageLoader.with(binding.imageThree).clear(binding.imageThree)

    /**
     * Each assignment also writes the formatted value to labelOne.
     */
    var denominator: Int = 0
        set(value) {
            field = value
            binding.labelOne.text = value.formatInt()
        }

    /**
     * Each assignment also writes the formatted value to labelThree.
     */
    var numerator: Int = 0
        set(value) {
            field = value
            binding.labelThree.text = value.formatInt()
        }

    /**
     * Changed only through setOdds.
     */
    var odds: Float = 0.0f
        private set

    /**
     * Goes through the numerator setter, so the label updates: 10 plus 5 stores 15 and shows 15.
     */
    fun addNumerator(number: Int) {
        numerator += number
    }
}

/**
 * File-private aliases that give the generated binding fields the names used in this file.
 */
private val CountdownBinding.infoImg get() = imageOne
private val CountdownBinding.headerLayout get() = infoLayout
private val CountdownBinding.countDownGroup get() = secondaryGroup
private val CountdownBinding.characterUiGroup get() = primaryGroup
