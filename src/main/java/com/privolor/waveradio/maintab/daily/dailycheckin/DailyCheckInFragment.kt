/*
 * Shows the daily check-in content as a full-screen dialog and reports its outcome as an
 * Observable of DialogResult from show. The check-in data and close-button flag travel through the
 * fragment arguments and are read back lazily. Clicks on the check-in view call the view model's
 * checkIn. A check-in result hides this dialog, opens the success dialog and dismisses this one
 * once that dialog's stream completes. Toast messages from the view model are localized and shown.
 * All Rx subscriptions are added to disposables.
 */
package com.privolor.waveradio.maintab.daily.dailycheckin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.maintab.daily.DailyMissionActivity
import com.privolor.waveradio.maintab.daily.TabData
import app.ui.binding.DailyCheckInBinding
import app.DialogResult
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.throttleClicks
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.dailymission.ui.EntrySource
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastEvent
import app.dailycheckin.DailyCheckInViewModel

class DailyCheckInFragment : BaseDialogFragment() {

    companion object {
        /**
         * Stores the DTO and flag under the same keys the read helpers use, so the lazy fields can
         * restore them from arguments.
         */
        fun show(
            fragmentManager: FragmentManager,
            dailyCheckInDto: DailyCheckInDto,
            isCloseBtnVisible: Boolean
        ): Observable<DialogResult> {
            val dialog = DailyCheckInFragment()
            val args = Bundle().apply {
                putParcelable(BUNDLE_CHECK_IN_DTO, dailyCheckInDto)
                putBoolean(BUNDLE_IS_CLOSE_VISIBLE, isCloseBtnVisible)
            }
            return dialog.showForResult(fragmentManager, args)
        }

        private const val BUNDLE_CHECK_IN_DTO: String = "bundle_checkIn_dto"
        private const val BUNDLE_IS_CLOSE_VISIBLE: String = "bundle_is_close_btn_visible"

        /**
         * Missing arguments or a missing key both give false, which hides the close button.
         */
        fun readCloseButtonVisible(arguments: Bundle?): Boolean {
            return arguments?.getBoolean(BUNDLE_IS_CLOSE_VISIBLE) ?: false
        }

        /**
         * Returns null when there are no arguments or no parcelable stored under the key.
         */
        fun readCheckInDto(arguments: Bundle?): DailyCheckInDto? {
            return arguments?.getParcelableCompat(BUNDLE_CHECK_IN_DTO, DailyCheckInDto::class.java)
        }
    }

    override val shouldUseNoLimitsLayout: Boolean = false
    /**
     * First read in onViewCreated by render; it throws IllegalStateException with the given
     * message if show was bypassed and no DTO is present.
     */
    private val checkInDto by lazy {
        checkNotNull(
            readCheckInDto(arguments)
        ) { "wrong checkInDto arguments" }
    }
    private val viewModel: DailyCheckInViewModel by viewModel()
    private val isCloseButtonVisible: Boolean by lazy { readCloseButtonVisible(arguments) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DailyCheckInBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelOnTouchOutside(false)
        // This cast depends on onCreateView having passed a DailyCheckInBinding to setBinding.
        val binding = typedBinding as DailyCheckInBinding
        val checkInView = binding.dailyCheckInView

        // Only ClickEvent starts a check-in; any other event is ignored.
        checkInView.eventSubject.subscribe { event ->
            if (event is DailyCheckInView.ViewEvent.ClickEvent) viewModel.checkIn()
        }.addTo(disposables)

        checkInView.render(checkInDto, DailyCheckInView.ViewState.Idle)

        // The history icon works as a close button: GONE unless the flag is set, and throttled
        // clicks dismiss the dialog.
        binding.dailyHistoryIv.apply {
            visibility = if (isCloseButtonVisible) View.VISIBLE else View.GONE
            throttleClicks()
                .subscribe { dismiss() }
                .addTo(disposables)
        }

        viewModel.checkInResultLive.observe(viewLifecycleOwner) { event ->
            event.consume {
                // The root is hidden rather than dismissed, so this fragment remains to run the
                // success dialog's subscription and dismisses itself only on its completion.
                checkInView.reset()
                // hide the checkInFragment
                binding.root.visibility = View.GONE

                DailyCheckInSuccessDialogFragment.show(
                    parentFragmentManager,
                    DailyCheckInSuccessDialogFragment.UiStyle.Day(this)
                )
                    .map { plResult ->
                        if (plResult == DialogResult.Confirm) {
                            // Only a Confirm result opens the mission tab; any other result just
                            // leads to dismissal.
                            DailyMissionActivity.start(requireContext(), EntrySource.FromCheckInDialog, TabData.Mission)
                        }
                    }
                    .subscribeBy(onComplete = { dismiss() })
                    .addTo(disposables)
            }
        }

        viewModel.toastMessageLive.observe(viewLifecycleOwner) { event ->
            event.consume {
                // The value consumed from the event is resolved to text through getLocalizedString
                // before it is shown.
                showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString(this)))
            }
        }
    }

    /**
     * Both dimensions match the parent, so the dialog fills the screen.
     */
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun shouldUseNoLimitsLayout(): Boolean = shouldUseNoLimitsLayout

}
