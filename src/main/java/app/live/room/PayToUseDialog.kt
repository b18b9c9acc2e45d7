/*
 * Shows a fixed-width, non-cancelable popup that asks the user to pay 990 points, with its icon
 * and texts picked by a PopupType read from the fragment arguments. When the view is created, it
 * logs an analytics event, fills the layout for that type and builds a pay label with an inline
 * points icon. A pay click fetches the balance. It then completes the payment through the
 * activity-shared push-stream view model, finishes at once for the group call tab, or opens the
 * purchase dialog when points are short. The other button runs a per-type step and then dismisses,
 * and both click streams are held in disposables.
 */
package app.live.room

import io.reactivex.Maybe
import io.reactivex.Single
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.analytics2.FirebaseEventLogger
import app.analytics2.GroupcallPayDialogOneEvent
import app.analytics2.GroupcallPayDialogThreeEvent
import app.analytics2.GroupcallPayDialogTwoEvent
import app.purchase.PurchaseWaveBeeDialog
import app.ui.binding.PopupPayToUseBinding
import app.util.getLocalizedString
import app.util.throttleClicks
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import io.reactivex.subjects.SingleSubject
import toast.ToastEvent

class PayToUseDialog : BaseDialogFragment() {

    companion object{

        /**
         * Stores the enum ordinal under "type", and onViewCreated indexes PopupType.values() with
         * it, so reordering the enum entries changes which type a stored dialog rebuilds as.
         */
        fun show(
            type: PopupType,
            fragmentManager: FragmentManager
        ) {
            val dialog = PayToUseDialog()
            dialog.arguments = Bundle().also {
                it.putInt("type", type.ordinal)
            }
            dialog.showDialog(fragmentManager)
        }
    }
    /**
     * Scoped to the host activity, so payment and sofa time-up state are shared with the rest of
     * the live-room screen.
     */
    private val pushStreamViewModel by activityViewModel<PushStreamViewModel>()
    private val userApi by inject<UserRepository>()
    private val balanceRepo by inject<FirebaseEventLogger>()
    /**
     * Assigned in onViewCreated before either click stream is wired, so the click handlers always
     * read an initialized value.
     */
    private lateinit var popupType:PopupType
    // Emits whether the user paid (true) or declined (false) in the group call tab
    private val resultSubject = SingleSubject.create<Boolean>()


    val enterAnimation: Int
        get() = -1

    val exitAnimation: Int
        get() = -1

    val cancelable: Boolean
        get() = false

    /**
     * Runs at construction and copies cancelable, which is always false, into the inherited
     * cancelableFlag.
     */
    init { cancelableFlag = cancelable }

    /**
     * Width is a fixed 300 dp converted to pixels, and the height wraps the content.
     */
    override fun getWidth() = app.display.DisplayUtil.dpToPx(300)
    override fun getHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    enum class PopupType {
        PayToUse,
        TimeLimit,
        GroupCallTab
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the binding in typedBinding, and onViewCreated reads it back through binding()
        // with a cast to PopupPayToUseBinding.
        return PopupPayToUseBinding.inflate(inflater, container, false).run {
            typedBinding = this
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        balanceRepo.logAnalyticEvent(GroupcallPayDialogOneEvent)

        // Missing arguments give 0, which is PayToUse, and an ordinal outside the enum range would
        // throw.
        popupType =  PopupType.values()[arguments?.getInt("type") ?: 0]
        (binding() as PopupPayToUseBinding).apply {
            when(popupType){
                // The group call tab reuses the pay-to-use icon and texts and differs only in how
                // the buttons finish.
                PopupType.PayToUse, PopupType.GroupCallTab->{
                    icon.setImageResource(R.drawable.icon_points_48)
                    titleText.setText(requireContext().getLocalizedString("popup_pay2usesofa_title"))
                    contentText.setText(requireContext().getLocalizedString("popup_pay2usesofa_content"))
                    hintText.setText(requireContext().getLocalizedString("popup_pay2usesofa_hint"))
                }
                PopupType.TimeLimit->{
                    icon.setImageResource(R.drawable.icon_active_32)
                    titleText.setText(requireContext().getLocalizedString("popup_pay2usesofa_timesup_title"))
                    contentText.setText(requireContext().getLocalizedString("popup_pay2usesofa_timesup_content"))
                    hintText.setText(requireContext().getLocalizedString("popup_pay2usesofa_timesup_hint"))
                }
            }

            payBtn.apply {
                // For a button text "Pay" (length 3) the label becomes "Pay   990", and the span
                // covers only index 4, so the icon replaces the middle of the three spaces and
                // keeps one space on each side.
                val text: CharSequence = "${payBtn.text}   990"
                val spannableString = SpannableString(text)
                val drawable:Drawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_points_32)!!
                //此处注意，如果不设置bounds的话，默认大小是0，也就是没尺寸，肯定看不到图片啊。
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                spannableString.setSpan(
                    imageSpan,
                    payBtn.text.length + 1,
                    payBtn.text.length + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setText(spannableString)
            }

            // doAfterNext logs after each throttled click has been handed to the balance request
            // below.
            payBtn.throttleClicks(1L)
                .doAfterNext {
                    balanceRepo.logAnalyticEvent(GroupcallPayDialogTwoEvent)
                }
                .flatMapMaybe {
                    // A failed balance fetch becomes empty, so that click is dropped while the
                    // stream stays alive for later clicks.
                    userApi.getMyBalance().toMaybe().onErrorComplete()
                }
                .flatMapMaybe {
                    // 990 points are needed to pay for use
                    if (it.point >= 990) {
                        // The group call tab skips the view model, dismisses and reports true, and
                        // a SingleSubject keeps only its first result.
                        if (popupType == PopupType.GroupCallTab){
                            dismiss()
                            resultSubject.onSuccess(true)
                            Maybe.empty<Any>()
                        }else {
                            // Passes true only for TimeLimit and dismisses only on success, while
                            // errors complete quietly so the dialog stays open for another try.
                            pushStreamViewModel.payToUseSofa(popupType == PopupType.TimeLimit).toMaybe()
                                .doAfterSuccess {
                                    dismiss()
                                    resultSubject.onSuccess(true)
                                }
                                .onErrorComplete()
                        }
                    } else {
                        // Captured before the async purchase flow, and the cast requires the host
                        // to be a WaveBaseActivity.
                        val activity = activity
                        // Only the first purchase result is taken, the success toast shows only
                        // when its error is null, and this dialog stays open so the user can tap
                        // pay again.
                        PurchaseWaveBeeDialog.showForResult(
                        activity as WaveBaseActivity, parentFragmentManager
                        ).firstElement()
                            .doAfterSuccess {
                                if (it.error == null) {
                                    ToastEvent.showUserActionToast(
                                        activity,
                                        actionType = ToastEvent.ActionType.DialogParams(
                                            icon = R.drawable.icon_active_16,
                                            message = requireContext().getLocalizedString("points_toast_purchase_done")
                                        )
                                    ).show()
                                }
                            }
                            .onErrorComplete()
                    }
                }
                .subscribe()
                .addTo(disposables)

            gotItBtn.throttleClicks(1L)
                .doAfterNext { balanceRepo.logAnalyticEvent(GroupcallPayDialogThreeEvent) }
                .flatMapSingle {
                    // PayToUse just closes, GroupCallTab reports false first, and TimeLimit waits
                    // for handleSofaTimeUp, whose error also dismisses but ends this click stream.
                    when(popupType){
                        PopupType.PayToUse-> Single.just(Unit)
                        PopupType.GroupCallTab->{
                            resultSubject.onSuccess(false)
                            Single.just(Unit)
                        }
                        PopupType.TimeLimit->{
                            pushStreamViewModel.handleSofaTimeUp()
                        }
                    }
                }
                .subscribeBy(
                    onNext = { dismiss() },
                    onError = { dismiss() }
                )
                .addTo(disposables)
        }

    }

}
