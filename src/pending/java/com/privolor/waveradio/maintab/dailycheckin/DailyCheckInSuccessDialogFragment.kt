/*
 * A dialog that shows a daily check-in result. show stores a UiStyle in the arguments and returns
 * the Observable from showForResult. In onViewCreated, the Day style shows the reward at once,
 * except for the gift random capsule reward type. For that type it first plays an animation from
 * CountdownViewFactory and calls showResult when the animation ends. The Week style shows a
 * separate container whose image depends on the current user's region, which is fetched from
 * UserRepository. In both styles, touches outside the dialog do not dismiss it.
 */
package com.privolor.waveradio.maintab.dailycheckin

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.util.customview.RewardAnimationView
import common.CountdownViewFactory
import databinding.DailyCheckInSuccessBinding
import com.privolor.waveradio.BaseDialogFragment
import app.DialogResult
import display.DimenHelper
import extensions.BundleUtils
import extensions.TextViews
import extensions.getString
import app.di.ImageLoader
import kotlinx.parcelize.Parcelize
import app.login.UserRepository
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.util.onClick

class DailyCheckInSuccessDialogFragment : BaseDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, style: UiStyle): Observable<DialogResult> {
            val fragment = DailyCheckInSuccessDialogFragment()
            val argumentsBundle = Bundle()
            argumentsBundle.putParcelable("bundle_key_style", style)
            return fragment.showForResult(fragmentManager, argumentsBundle)
        }
    }

    sealed class UiStyle : Parcelable {
        /**
         * Parcelled by hand: only the dto is written, in PostDailyCheckInDto's own format.
         * DayStyleCreator reads it back with that CREATOR, so both sides must stay in step.
         */
        data class Day(val dto: PostDailyCheckInDto) : UiStyle(), Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Day> = DayStyleCreator()
            }

            class DayStyleCreator : Parcelable.Creator<Day> {
                override fun createFromParcel(source: Parcel): Day {
                    return Day(PostDailyCheckInDto.CREATOR.createFromParcel(source))
                }

                override fun newArray(size: Int): Array<Day?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dto.writeToParcel(dest, flags)
            }
        }

        @Parcelize
        object Week : UiStyle()
    }

    /**
     * Never set to true here, so isDismissOnTouchOutside always returns false.
     */
    private var cancelableFlag = false

    private var rewardAnimationView: RewardAnimationView? = null

    private val contentTopOffset = -1

    private val contentBottomOffset = -1

    /**
     * Read on first access. Throws IllegalStateException when the arguments are missing or the
     * lookup yields no style.
     */
    private val style by lazy {
        arguments?.let {
            BundleUtils.getParcelable(
                it,
                "bundle_key_style",
                UiStyle::class.java
            )
        } ?: error("wrong style arguments")
    }

    override fun isDismissOnTouchOutside() = cancelableFlag

    override fun getContentTopOffset() = contentTopOffset

    override fun getContentBottomOffset() = contentBottomOffset

    private fun showResult(binding: DailyCheckInSuccessBinding, dailyCheckInDto: PostDailyCheckInDto) {
        // A null token gives an empty footer. That hides the footer text and uses a 6 dp button
        // margin instead of 11 dp.
        val footerDescription = dailyCheckInDto.footerDescriptionI18nToken
            ?.getColoredSpannableString(requireContext())
            ?: ""
        // Removing the animation view and dropping its reference tears down the capsule animation
        // when this runs from its end listener.
        binding.animationFL.removeAllViews()
        binding.animationFL.visibility = View.GONE
        rewardAnimationView = null
        binding.daysContainer.visibility = View.VISIBLE
        TextViews.setTextByKey(binding.title, "dailycheckin_popup_done_title")
        TextViews.setTextByKey(binding.headerDescriptionTextView, dailyCheckInDto.headerDescriptionI18nKey)
        binding.footerDescriptionTextView.also {
            it.isVisible = footerDescription.isNotEmpty()
            it.text = footerDescription
        }
        ImageLoader.with(this).load(dailyCheckInDto.rewardIconUrl).into(binding.rewardIconImageView)
        TextViews.setText(binding.doneButton, requireContext().getString("btn_done"))
        binding.doneButton.onClick {
            dismiss()
        }
        (binding.doneButton.layoutParams as ConstraintLayout.LayoutParams).also { layoutParams ->
            layoutParams.topMargin = when (footerDescription.isNotEmpty()) {
                true -> DimenHelper.dpToPx(11)
                false -> DimenHelper.dpToPx(6)
            }
            // Assigning the params back makes the view lay itself out again with the new margin.
            binding.doneButton.layoutParams = layoutParams
        }
    }

    /**
     * Set in onViewCreated before the Week branch subscribes to it.
     */
    private lateinit var meRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDimAmount(0.8f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DailyCheckInSuccessBinding.inflate(inflater, container, false)
        setupBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelableOutside(false)
        meRepository = (requireContext().applicationContext as WaveApplication).scope().get()
        // The cast assumes currentBinding is the DailyCheckInSuccessBinding built in onCreateView.
        val binding = currentBinding as DailyCheckInSuccessBinding
        when (style) {
            is UiStyle.Day -> {
                binding.weekContainer.visibility = View.GONE
                // style is a lazy delegate, so it needs an explicit cast instead of a smart cast.
                val dailyCheckInDto = (style as UiStyle.Day).dto
                when (dailyCheckInDto.rewardType == PostDailyCheckInDto.Type.GiftRandomCapsule.value) {
                    false -> showResult(binding, dailyCheckInDto)
                    true -> {
                        binding.daysContainer.visibility = View.GONE
                        binding.animationFL.visibility = View.VISIBLE
                        // The animation is added only when the frame is empty, so it is never
                        // added twice. If the factory returns null, nothing plays and showResult
                        // is not reached from this branch.
                        if (binding.animationFL.childCount == 0) {
                            val animationView = CountdownViewFactory.create(requireContext())
                            rewardAnimationView = animationView
                            if (animationView != null) {
                                binding.animationFL.addView(
                                    animationView,
                                    FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        Gravity.CENTER,
                                    )
                                )
                                animationView.play()
                                // The listener switches the dialog to the regular result views.
                                animationView.setAnimationListener {
                                    showResult(binding, dailyCheckInDto)
                                }
                            }
                        }
                    }
                }
            }
            is UiStyle.Week -> {
                binding.daysContainer.visibility = View.GONE
                binding.animationFL.visibility = View.GONE
                binding.weekContainer.visibility = View.VISIBLE
                TextViews.setTextByKey(binding.weekSubTitleTextView, "dailycheckin_fullcheck_text_description")
                // take(1) uses only the first emitted user, and the subscription is kept in
                // compositeDisposable.
                meRepository.getMe().take(1).subscribeBy(onNext = {
                    ImageLoader.with(this)
                        .load(when (it.isStreamerRegionAtJapan) {
                            true -> R.drawable.congratulation_streamer_jp
                            false -> R.drawable.congratulation_streamer_intl
                        })
                        .into(binding.weekImageView)
                }).addTo(compositeDisposable)
                TextViews.setTextByKey(binding.okButton, "dailycheckin_fullcheck_btn_check")
                binding.okButton.onClick {
                    dismiss()
                }
            }
        }
    }
}
