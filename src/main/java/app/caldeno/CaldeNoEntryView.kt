/*
 * Shows one mission entry: an icon, a localized title, a description line and a countdown, laid
 * out as either a row or a column. Callers pick the layout through style, whose setter rebuilds
 * the constraints in applyStyle. They feed data through bindMission, which picks the icon and
 * description background from the current step's disabled flag and then points the countdown at
 * that step. Countdown state changes are read back through observeCountdownState, and
 * stopCountdown cancels the countdown. Enabled icons go to a target that loops animated webp and
 * blanks the view on failure.
 */
package app.caldeno

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.bindingadapters.StringResolver
import app.di.ImageLoader
import app.display.DisplayUtil
import app.ui.binding.CaldeNoBinding
import logging.Logger
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.newbie_mission.CaldeNo
import com.privolor.waveradio.dto.newbie_mission.Step
import com.privolor.waveradio.util.customview.CaldeNoCountdownView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class CaldeNoEntryView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The two layouts for the entry; applyStyle treats anything other than Row as Column.
     */
    sealed interface LayoutStyle {
        data object Row : LayoutStyle

        data object Column : LayoutStyle
    }

    private val binding = CaldeNoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Assigning a value runs applyStyle, but the Row default does not, because a property
     * initializer bypasses the setter. Until the first assignment, the layout is whatever the
     * inflated XML gives.
     */
    var style: LayoutStyle = LayoutStyle.Row
        set(value) {
            field = value
            applyStyle(value)
        }

    init {
        clipChildren = false
        clipToPadding = false
        binding.titleText.text = StringResolver.getLocalizedString(context, "newuser_mission_entry_title")
        // Switched off before any mission is bound; the countdown's target time is only set later,
        // by updateCountdown.
        binding.countdownView.onAttachAutoCountDown = false
    }

    private fun loadDisabledIcon(binding: CaldeNoBinding, disableUrl: String) {
        // Clearing first drops any request still pending on the icon, so an earlier mission's icon
        // cannot land after this one.
        ImageLoader.with(binding.iconImage).clear(binding.iconImage)
        ImageLoader
                .with(binding.iconImage)
                .load(disableUrl)
                .into(binding.iconImage)
    }

    private fun loadIcon(binding: CaldeNoBinding, webpUrl: String) {
        // Clears for the same reason as loadDisabledIcon; dontAnimate skips the load transition so
        // the drawable goes straight to GlideWebpTarget.
        ImageLoader.with(binding.iconImage).clear(binding.iconImage)
        ImageLoader
                .with(binding.iconImage)
                .load(webpUrl)
                .dontAnimate()
                .into(GlideWebpTarget(binding, binding.iconImage))
    }

    /**
     * Holds the binding so that a failed load can blank the icon view.
     */
    private class GlideWebpTarget(
            private val binding: CaldeNoBinding,
            view: ImageView
    ) : DrawableImageViewTarget(view) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            // Animated webp icons loop forever
            (resource as? WebpDrawable)?.setLoopCount(-1)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // Runs after super, so any error drawable that super set is replaced by an empty icon.
            binding.iconImage.setImageDrawable(null)

            Logger.log("onLoadFailed")
        }
    }

    private fun updateCountdown(step: Step) {
        binding.countdownView.setMissionStep(step)
        // The target is the step's start time plus the step's own offset. For example, a start of
        // 1,000,000 ms and an offset of 30,000 ms give 1,030,000.
        val targetMillis = step.startTimestamp.time + step.startSecondsInMills()
        binding.countdownView.setMillisInFuture(targetMillis)
    }
    private fun applyStyle(value: LayoutStyle) {
        // Row uses these as the outer margin and the icon-to-text gap; Column uses no spacing.
        val margin = DisplayUtil.dpToPx(4)
        val padding = DisplayUtil.dpToPx(2)
        val constraintSet = ConstraintSet()
        // Starts from the current constraints. Each branch reconnects all four sides of the icon,
        // title and description, so switching styles back and forth leaves no stale link from the
        // other style.
        constraintSet.clone(this)
        if (value == LayoutStyle.Row) {
            // Row: the icon sits at the start edge, with the title and description stacked to its
            // end, over the row background.
            setBackgroundResource(R.drawable.newbie_mission_bg)
            constraintSet.connect(R.id.iconImage, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin)
            constraintSet.connect(R.id.iconImage, ConstraintSet.END, R.id.iconEndAnchor, ConstraintSet.START)
            constraintSet.connect(R.id.iconImage, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(R.id.iconImage, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.titleText, ConstraintSet.START, R.id.iconImage, ConstraintSet.END, padding)
            constraintSet.connect(R.id.titleText, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin)
            constraintSet.connect(R.id.titleText, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
            constraintSet.connect(R.id.titleText, ConstraintSet.BOTTOM, R.id.descriptionText, ConstraintSet.TOP)
            constraintSet.connect(R.id.descriptionText, ConstraintSet.START, R.id.iconImage, ConstraintSet.END, padding)
            constraintSet.connect(R.id.descriptionText, ConstraintSet.TOP, R.id.titleText, ConstraintSet.BOTTOM, padding)
            constraintSet.connect(R.id.descriptionText, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
            constraintSet.connect(R.id.descriptionText, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margin)
        } else {
            // Column: no background; the icon is on top, then the title, then the description,
            // each spanning the full width.
            setBackgroundResource(0)
            constraintSet.connect(R.id.iconImage, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(R.id.iconImage, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            constraintSet.connect(R.id.iconImage, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.iconImage, ConstraintSet.BOTTOM, R.id.titleText, ConstraintSet.TOP)

            constraintSet.connect(R.id.titleText, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            constraintSet.connect(R.id.titleText, ConstraintSet.TOP, R.id.iconImage, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(R.id.titleText, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            constraintSet.connect(R.id.titleText, ConstraintSet.BOTTOM, R.id.descriptionText, ConstraintSet.TOP, 0)

            constraintSet.connect(R.id.descriptionText, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            constraintSet.connect(R.id.descriptionText, ConstraintSet.TOP, R.id.titleText, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(R.id.descriptionText, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            constraintSet.connect(R.id.descriptionText, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        }
        constraintSet.applyTo(this)
    }

    fun observeCountdownState(): Observable<CaldeNoCountdownView.MissionState> {
        // State changes are delivered on the main thread, so subscribers may touch views directly.
        return binding.countdownView.countdownStateSubject.observeOn(AndroidSchedulers.mainThread())
    }

    fun bindMission(mission: CaldeNo) {
        // curStepIndex must be a valid index into steps; otherwise this throws
        // IndexOutOfBoundsException.
        val step = mission.countDown.steps[mission.countDown.curStepIndex]
        // Disabled steps get the plain disabled icon and the unclaimed background; other steps get
        // the looping webp icon and the claimable background.
        val background = if (step.isDisabled) {
            loadDisabledIcon(binding, mission.disabledIconUrl)
            ContextCompat.getDrawable(context, R.drawable.unclaimed_gift_icon)
        } else {
            loadIcon(binding, mission.iconUrl)
            ContextCompat.getDrawable(context, R.drawable.claimable_gift_icon)
        }
        binding.descriptionText.background = background
        updateCountdown(step)
    }

    fun stopCountdown() {
        binding.countdownView.cancelCountdown()
    }

    fun setUnclaimedGiftNumber(number: String) {
        binding.descriptionText.text = number
    }
}
