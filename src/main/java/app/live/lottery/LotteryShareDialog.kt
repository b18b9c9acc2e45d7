/*
 * Shows a non-cancelable lottery prompt for one live session, which is passed in as a LiveDto
 * through the fragment arguments. onCreateView inflates the layout. onViewCreated then reads the
 * LiveDto back, adds a looping frame animation and wires the two buttons. The draw button posts
 * the lottery for that session, and the dialog dismisses itself once that request ends either way.
 * The close button dismisses at once, and all click and request subscriptions are added to the
 * shared disposables.
 */
package app.live.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import toast.ToastEvent
import app.ui.binding.ImageButtonTextBinding
import androidx.viewbinding.ViewBinding
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.lottery.Lottery
import com.privolor.waveradio.util.customview.FrameAnimationView
import org.koin.android.ext.android.inject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class LotteryShareDialog : BaseDialogFragment() {

    /**
     * newInstance and getLiveDto both use this one argument key, so they stay in step.
     */
    companion object {
        private const val BUNDLE_KEY_LIVE = "bundle_key_live"

        fun newInstance(liveDto: LiveDto): LotteryShareDialog {
            val dialog = LotteryShareDialog()
            dialog.arguments = Bundle().apply {
                putParcelable(BUNDLE_KEY_LIVE, liveDto)
            }
            return dialog
        }

        /**
         * Returns null when the bundle is null or holds no LiveDto under the key, and
         * onViewCreated treats that as a reason to close.
         */
        fun Bundle?.getLiveDto(): LiveDto? {
            return this?.getParcelableCompat(BUNDLE_KEY_LIVE, LiveDto::class.java)
        }
    }

    /**
     * Together with the outside-touch setting in onCreate, this means the dialog closes only
     * through its close button or after a lottery request.
     */
    override fun isCancelable(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelOnTouchOutside(false)
    }

    private val liveApi: LiveRepository by inject()

    /**
     * Set in onViewCreated before any listener exists, so requestLottery, which runs only from a
     * click, never sees it unset.
     */
    private lateinit var liveDto: LiveDto

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding =
            ImageButtonTextBinding.inflate(inflater,
                container,
                false)
        setBinding(binding)
        return binding.root
    }

    private fun createAnimationView(): FrameAnimationView? {
        return try {
            // Converts 112 dp to pixels for both width and height; for example, a density of 2.0
            // gives 224.
            val size = (112 * resources.displayMetrics.density).toInt()
            FrameAnimationView(requireContext(), 10, size, size, listOf(
                R.drawable.bg_lottery_share_anim_1,
                R.drawable.bg_lottery_share_anim_2,
                R.drawable.bg_lottery_share_anim_3,
                R.drawable.bg_lottery_share_anim_4,
            )).apply {
                setReplayTimes(-1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun setupListeners() = binding.run {
        drawButton.throttleClicks()
            .subscribe {
                requestLottery()
            }.addTo(disposables)

        closeBtn.throttleClicks()
            .subscribe {
                dismiss()
            }.addTo(disposables)
    }

    private fun requestLottery() {
        // The toast is shown when the request fails or the draw is lost
        liveApi.postLottery(liveDto).subscribeBy({
            showCongratsToast()
            dismiss()
        }, {
            // Only a LOSE result shows the toast, and every result dismisses.
            if (it.res == Lottery.LotteryState.LOSE) {
                showCongratsToast()
            }
            dismiss()
        }).addTo(disposables)
    }

    private fun showCongratsToast() {
        val messageKey = "lotteryshare_toast_gg"
        val message = requireContext().getLocalizedString(messageKey)
        showToast(ToastEvent.ActionType.ToastMessage(message))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments.getLiveDto()?.let {
            liveDto = it
        } ?: run {
            dismiss()
            return
        }
        with(binding) {
            // A null view from createAnimationView is skipped.
            createAnimationView()?.let(container::addView)
        }
        setupListeners()
    }

    override fun getHeight(): Int = -1
    override fun getWidth(): Int = -1
    fun useDimBackground(): Boolean = false

}

// The layout's views, read through the dialog's binding.
private val ViewBinding?.drawButton get() = (this as ImageButtonTextBinding).actionButton
/**
 * Each of these casts needs the binding set in onCreateView to be an ImageButtonTextBinding; a
 * null or any other type throws.
 */
private val ViewBinding?.closeBtn get() = (this as ImageButtonTextBinding).avatarImage
private val ViewBinding?.container get() = (this as ImageButtonTextBinding).container
