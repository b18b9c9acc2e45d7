/*
 * Shows a birth-date picker dialog. Submitting sends the chosen date to the user repository and
 * closes the dialog once that call succeeds. Skipping switches the main activity to its home tab
 * and closes without sending anything. onCreateView inflates the binding, and onViewCreated turns
 * the title and value texts into the submit and skip buttons. onSubmitClick shows a toast and
 * sends nothing when the current user's isStreamerRegionAtJapan check holds and the chosen date is
 * less than 18 years ago.
 */
package meet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.accountlogin.MainTab
import app.bindingadapters.StringResolver
import app.display.DisplayUtil
import app.login.UserRepository
import app.ui.binding.DateTimePickerBinding
import app.util.getLocalizedString
import app.util.setUnderlinedText
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.maintab.meet.MeetViewModel
import com.privolor.waveradio.maintab.setting.show
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import io.reactivex.rxkotlin.addTo
import rxutil.simpleAsyncSubscribe
import toast.ToastEvent

@StabilityInferred(parameters = 0)
class BirthDatePickerFragment : BaseDialogFragment() {
    /**
     * getWidth returns this -1 unchanged, and getHeight likewise returns maxAge, so both
     * dimensions reported to the base class are -1.
     */
    private val minAge = -1
    private val maxAge = -1
    private var loading = false
    private val viewModel: MeetViewModel by activityViewModel {
        parametersOf(requireActivity())
    }
    /**
     * Resolved lazily on first use, because requireActivity throws while the fragment is not yet
     * attached.
     */
    private val repository: UserRepository by lazy {
        (requireActivity().application as WaveApplication).scope.get<UserRepository>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps the inflated binding in the binding property as well as returning its root view.
        return DateTimePickerBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = typedBinding<DateTimePickerBinding>()
        // Sets the picker's maximum to the moment the view is created.
        binding.datePicker.maxDate = Date()
        // The binding is passed along so the submit handler reads the date currently shown in the
        // picker.
        binding.titleText.setOnClickListener { onSubmitClick(binding, it) }
        binding.valueText.setUnderlinedText(requireContext().getLocalizedString("btn_skip"))
        binding.valueText.setOnClickListener { onSkipClick(it) }
    }

    override fun getWidth(): Int = minAge
    override fun getHeight(): Int = maxAge
    override fun shouldUseNoLimitsLayout(): Boolean = loading

    private fun onSubmitClick(binding: DateTimePickerBinding, view: View) {
        // The date is formatted in Locale.US, so the server gets Latin digits whatever the device's
        // locale.
        val birthDay = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(binding.datePicker.date)
        // With no current user the age check is skipped and the date is sent directly. The return
        // inside run exits onSubmitClick itself, not just the lambda.
        repository.currentUser()?.run {
            if (isStreamerRegionAtJapan()) {
                // The cutoff is now minus 18 years, and any later date means under 18. For
                // example, a birth date 17 years ago is after the cutoff, so the toast appears,
                // the dialog stays open and nothing is sent.
                val compareDate = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
                if (binding.datePicker.date.time > compareDate.time.time) {
                    ToastEvent.show(
                        requireActivity(),
                        ToastEvent.ActionType.DialogParams(
                            R.drawable.tomato_sad_face,
                            StringResolver.getLocalizedString(requireContext(), "meet_jp_birth_toast")
                        ),
                        disposables,
                        gravity = DisplayUtil.dpToPx(204),
                    )
                    return
                }
            }
        }
        // The dialog is dismissed only in onSuccess, so a failed update leaves it open. The
        // subscription is added to disposables.
        repository.updateBirthDay(birthDay)
            .simpleAsyncSubscribe(onSuccess = { dismiss() })
            .addTo(disposables)
    }

    /**
     * If the host is not a MainActivity, no tab changes but the dialog still closes. The birth
     * date is never sent on this path.
     */
    private fun onSkipClick(view: View) {
        (requireActivity() as? MainActivity)?.selectTabFromOutside(MainTab.HOME)
        dismiss()
    }
}
