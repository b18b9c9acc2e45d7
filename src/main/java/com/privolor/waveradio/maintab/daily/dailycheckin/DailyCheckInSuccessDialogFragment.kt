/*
 * Shows a full-screen dialog after a successful daily check-in and returns an Observable of
 * DialogResult to the caller. The show() function puts a parcelable UiStyle into the fragment
 * arguments, and the fragment reads it lazily when the view is created. For a Day style, a random
 * capsule reward first plays a frame animation, and the animation's listener then binds the reward
 * content. Any other reward type binds that content straight away. bindDoneState removes the
 * animation, fills the texts and icon, and wires the button that sets Confirm and dismisses.
 */
package com.privolor.waveradio.maintab.daily.dailycheckin

import app.login.UserRepository
import io.reactivex.Observable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.DialogResult
import app.util.onClick
import app.chat.AnimationFactory
import app.di.ImageLoader
import app.ui.binding.ChatHeaderBinding
import app.util.getParcelableCompat
import app.util.setLocalizedText
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.util.customview.FrameAnimationView

class DailyCheckInSuccessDialogFragment : BaseDialogFragment() {

    companion object {

        private const val EXTRA_STYLE = "bundle_key_style"

        /**
         * The style travels in the fragment arguments, not in a field, so it is still there when
         * the fragment is recreated from its arguments.
         */
        fun show(fragmentManager: FragmentManager, style: UiStyle): Observable<DialogResult> {
            val dialogFragment = DailyCheckInSuccessDialogFragment()
            val bundle = Bundle().apply {
                putParcelable(EXTRA_STYLE, style)
            }
            return dialogFragment.showForResult(fragmentManager, bundle)
        }
    }

    sealed class UiStyle : Parcelable {

        data class Day(val dto: PostDailyCheckInDto) : UiStyle() {

            /**
             * Only the dto is written, as a parcelable. Day.CREATOR reads it back the same way,
             * so both sides must change together.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(dto, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Day> {
                override fun createFromParcel(parcel: Parcel): Day {
                    // Must read back what writeToParcel wrote.
                    return Day(parcel.readParcelable(PostDailyCheckInDto::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<Day?> {
                    return arrayOfNulls(size)
                }
            }

        }

    }

    /**
     * This is first read in onViewCreated. It throws IllegalStateException if the fragment was
     * created without the style argument, for example when it is not opened through show().
     */
    private val style by lazy {
        arguments?.getParcelableCompat(EXTRA_STYLE, UiStyle::class.java)
            ?: throw IllegalStateException("wrong style arguments")
    }

    private var animationView: FrameAnimationView? = null

    private var dailyCheckInRepository: UserRepository? = null

    private var dismissible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDimAmount(0.8f)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ChatHeaderBinding.inflate(inflater, container, false).apply { setBinding(this) }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelOnTouchOutside(false)

        dailyCheckInRepository = (requireContext().applicationContext as WaveApplication)
                .scope
                .get(UserRepository::class, null, null)

        // The cast relies on onCreateView having passed a ChatHeaderBinding to setBinding.
        val binding = typedBinding as ChatHeaderBinding
        val style = style
        // Day is the only UiStyle subclass declared, so this branch runs for every style that
        // show() can pass.
        if (style is UiStyle.Day) {
            val data = style.dto
            if (data.rewardType == PostDailyCheckInDto.Type.GiftRandomCapsule.value) {
                // Random capsules play an opening animation before the result is shown
                binding.contentLayout.isVisible = false
                binding.containerLayout.isVisible = true
                // The animation is only added to an empty container, so a second one is never
                // stacked on top of the first. bindDoneState empties the container again.
                if (binding.containerLayout.childCount == 0) {
                    animationView = AnimationFactory.createCheckInAnimation(requireContext())
                    animationView?.let {
                        // MATCH_PARENT on both sides with CENTER gravity makes the animation cover
                        // the whole container.
                        val layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER
                        )
                        binding.containerLayout.addView(it, layoutParams)
                        it.restart()
                        // When the animation listener fires, it calls bindDoneState with the same
                        // dto. That call removes this animation view and clears the animationView
                        // field.
                        it.setAnimationListener { bindDoneState(binding, data) }
                    }
                }
            } else {
                bindDoneState(binding, style.dto)
            }

        }
    }

    /**
     * MATCH_PARENT makes the dialog fill the screen width; getHeight()
     * does the same for the height.
     */
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun shouldUseNoLimitsLayout(): Boolean = dismissible

    private fun bindDoneState(binding: ChatHeaderBinding, data: PostDailyCheckInDto) {
        val footerDescription: CharSequence = data.footerDescriptionI18nToken?.getColoredSpannableString(requireContext()) ?: ""
        // This removes any animation view left from the capsule path, so the container is empty
        // and hidden before the result content is shown.
        binding.containerLayout.removeAllViews()
        binding.containerLayout.isVisible = false
        animationView = null


        binding.contentLayout.isVisible = true
        binding.timeView.setLocalizedText("dailycheckin_popup_done_title")
        binding.subtitleView.setLocalizedText(data.headerDescriptionI18nKey)
        binding.footerView.isVisible = footerDescription.isNotEmpty()
        binding.footerView.text = footerDescription
        ImageLoader.with(this).load(data.rewardIconUrl).into(binding.imageView)
        binding.titleView.setLocalizedText("settings_btn_goto_dailycheckin")
        // The result is set to Confirm before dismiss() is called, so the outcome is recorded
        // while the dialog is still open.
        binding.titleView.onClick {
            setResult(DialogResult.Confirm)
            dismiss()
        }
    }
}
