/*
 * Shows a floating overlay for the stream now playing, with a pulsing circular cover on the left,
 * a looping frame animation on the right and a close image. The host passes metadata through
 * setNowPlayingMetadata, which also sets trackingSource. The click handlers registered in init
 * read that state when tapped. A close tap runs onCloseClicked, logs an event and exits the room,
 * while an avatar tap hands the metadata to onAvatarClicked. Each time the view becomes visible it
 * logs both events with a different first argument.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.FirebaseEventLogger
import app.analytics2.FloatingBackEvent
import app.analytics2.FloatingCloseLiveEvent
import app.bindingadapters.setDebouncedClickListener
import app.live.LiveGiftController
import app.ui.binding.ImageOverlayBinding
import app.util.loadCircleImage
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.media.player.FullPlayerViewModel.NowPlayingMetadata
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@StabilityInferred(parameters = 0)
class StreamingFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Inflated with this view as parent, so the overlay's children are attached here during
     * construction.
     */
    private val binding = ImageOverlayBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    private val analytics: FirebaseEventLogger by inject()
    /**
     * Resolved again on every access from the application's pullStreamScope instead of being held
     * by this view, and the cast throws unless the application is a WaveApplication.
     */
    private val  minimumRepository : LiveGiftController
        get() = (context.applicationContext as WaveApplication).pullStreamScope.get()

    /**
     * Null until setNowPlayingMetadata is called, and while null a tap on the right image only
     * logs an event.
     */
    private var nowPlayingMetadata: NowPlayingMetadata? = null

    // Callbacks
    var onCloseClicked: (() -> Unit)? = null
    var onAvatarClicked: ((NowPlayingMetadata) -> Unit)? = null

    // "2" when the metadata belongs to a live stream, "1" otherwise
    private var trackingSource = "1"

    init {
        // Allow children to go outside bounds
        clipChildren = false
        clipToPadding = false
        // The host callback runs before the event is logged and before exitRoom is called.
        binding.centerImage.setDebouncedClickListener {
            onCloseClicked?.invoke()
            analytics.logAnalyticEvent(
                FloatingCloseLiveEvent("2",trackingSource)
            )
            minimumRepository.exitRoom()

        }

        binding.rightImage.setDebouncedClickListener {
            nowPlayingMetadata?.let {
                onAvatarClicked?.invoke(it)
                // Subscriptions are released only for non-live metadata, and kept when liveDto is
                // set.
                if(it.liveDto == null)
                    minimumRepository.releaseSubscriptions()
            }
            analytics.logAnalyticEvent(
                FloatingBackEvent("2",trackingSource)
            )
        }
        // Add frame animation
        createFrameAnimationView()?.let {
            binding.rightContainer.addView(it)
        }
        // Start breathing animation
        startPulseAnimation()
    }

    /**
     * Builds the right-hand animation sized 66 x 27 dp, which at a density of 2.0 is 132 x 54
     * pixels. Any exception while building it is printed and null is returned, so init then adds
     * no animation.
     */
    private fun createFrameAnimationView(): FrameAnimationView? {
        try {
            val density = context.resources.displayMetrics.density
            val mWidth = (66 * density).toInt()
            val mHeight = (density * 27).toInt()

            // Drawable resources of the animation frames, in order
            val drawbleIds = listOf(
                2131231090,
                2131231091,
                2131231092,
                2131231093,
                2131231094,
                2131231095,
                2131231096,
                2131231097,
                2131231098,
                2131231099,
                2131231100,
                2131231101,
                2131231102,
                2131231103,
                2131231104,
                2131231105,
                2131231106,
                2131231107,
                2131231108,
                2131231109,
                2131231110,
                2131231111,
                2131231112,
                2131231113,
                2131231114,
                2131231115,
                2131231116,
                2131231117,
                2131231118,
                2131231119,
                2131231120,
                2131231121,
                2131231122,
                2131231123,
                2131231124,
                2131231125,
                2131231126,
                2131231127,
                2131231128,
                2131231129,
                2131231130,
                2131231131,
                2131231132,
                2131231133,
                2131231134,
                2131231135,
                2131231136
            )
            return FrameAnimationView(context, 15, mWidth, mHeight, drawbleIds).apply {
                setReplayTimes(-1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Scales the left container from 100% to 105% around its centre over 1000 ms and back again,
     * with no end. A 100-pixel container peaks at 105 pixels.
     */
    private fun startPulseAnimation() {
        val pulseAnimation = ScaleAnimation(
            1.0f, 1.05f,
            1.0f, 1.05f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        binding.leftContainer.startAnimation(pulseAnimation)
    }

    /**
     * The visibility change is applied first. On VISIBLE (0) both events are logged with the
     * trackingSource from the latest setNowPlayingMetadata call, or "1" if none was made.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if(visibility == 0) {
            analytics.logAnalyticEvent(
                FloatingBackEvent("1",trackingSource)
            )
            analytics.logAnalyticEvent(
                FloatingCloseLiveEvent("1",trackingSource)
            )
        }
    }


    /**
     * Keeps the metadata for the avatar tap, loads its album image as a circle into the left image
     * and picks the tracking source for later events.
     */
    fun setNowPlayingMetadata(nowPlayingMetadata: NowPlayingMetadata) {
        this.nowPlayingMetadata = nowPlayingMetadata
        binding.leftImage.loadCircleImage(nowPlayingMetadata.albumUri)
        trackingSource = if (nowPlayingMetadata.liveDto != null) "2" else "1"
    }
}
