package notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.BaseFragment
import app.FragmentCallback
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.GeneralNotificationPreferenceBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import toast.ToastEvent

/** The general push notification setting: on for all notifications, or off; read from and saved to the server. */
class NotificationSettingFragment : BaseFragment() {
    private val userApiSource: UserApiSource by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.requireViewById(R.id.toolbar)
        val generalSwitch: SwitchCompat = view.requireViewById(R.id.general_switch)
        toolbar.title = requireContext().getLocalizedString("settings_btn_notification")
        toolbar.setNavigationOnClickListener { (requireActivity() as FragmentCallback).onBackPressed() }
        generalSwitch.text = requireContext().getLocalizedString("settings_notification_general")
        generalSwitch.isEnabled = false
        userApiSource.getNotificationPreference()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_errortryagain"))) }, onSuccess = {
                generalSwitch.isChecked = it.general != UserDto.NOTIFICATION_SETTING_TURN_OFF
                generalSwitch.isEnabled = true
            })
            .addTo(disposables)
        generalSwitch.setOnCheckedChangeListener { button, checked ->
            if (!button.isEnabled) return@setOnCheckedChangeListener
            val general = if (checked) UserDto.NOTIFICATION_SETTING_FROM_ALL else UserDto.NOTIFICATION_SETTING_TURN_OFF
            userApiSource.updateNotificationPreference(GeneralNotificationPreferenceBody(general))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    button.isEnabled = false
                    button.isChecked = !checked
                    button.isEnabled = true
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_errortryagain")))
                })
                .addTo(disposables)
        }
    }

    companion object {
        fun newInstance() = NotificationSettingFragment()
    }
}
