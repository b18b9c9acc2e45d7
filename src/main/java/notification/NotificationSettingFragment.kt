/*
 * Loads the general push preference and the user's message and forum settings together, then lists
 * them as one general row above four category switches. Each click sends one update to the server
 * and lists the switches again only after the server accepts it. The fields `general` and
 * `settings` hold the state the server last confirmed, and the click handlers and `showError`
 * build from them. A failed call shows a toast and lists that stored state again, so the clicked
 * switch goes back to how it was.
 */
package notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.FragmentCallback
import app.adapter.items.MultiTypeAdapter
import app.switches.NotificationItem
import app.switches.PersonalSetupDelegate
import app.switches.SettingItem
import app.switches.SwitchDelegate
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.GeneralNotificationPreferenceBody
import com.privolor.waveradio.dto.api.user.NotificationSettingBody
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import toast.ToastEvent

/**
 * The notification settings, read from and saved to the server: the general switch (all push notifications) above
 * the switches of each category, messages (from followed users, from others) and the forum (replies, gifts). While
 * the general switch is off the category switches are masked.
 */
class NotificationSettingFragment : BaseFragment() {
    private val userApiSource: UserApiSource by inject()
    /**
     * The adapter is lazy because `requireContext` only works once the fragment is attached. The
     * same handler is given twice to `PersonalSetupDelegate`.
     */
    private val adapter by lazy {
        MultiTypeAdapter(LayoutInflater.from(requireContext()), 1, arrayOf(
            PersonalSetupDelegate(::onGeneralClicked, ::onGeneralClicked),
            SwitchDelegate(::onSwitchClicked) {},
        ))
    }
    /**
     * These defaults are used until the first load succeeds. If that load fails, `showError` lists
     * them, with the general switch on.
     */
    private var settings = NotificationSettingBody(UserDto.NOTIFICATION_SETTING_FROM_ALL, UserDto.FORUM_NOTIFICATION_SETTING_FROM_ALL)
    private var general = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.requireViewById(R.id.toolbar)
        toolbar.title = requireContext().getLocalizedString("settings_btn_notification")
        toolbar.setNavigationOnClickListener { (requireActivity() as FragmentCallback).onBackPressed() }
        view.requireViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // `zip` emits only after both calls succeed. An error from either call goes to
        // `showError`. The general switch is on for any preference except TURN_OFF.
        Single.zip(userApiSource.getNotificationPreference(), userApiSource.getMe()) { preference, me ->
            (preference.general != UserDto.NOTIFICATION_SETTING_TURN_OFF) to NotificationSettingBody(me.notificationSetting, me.forumNotificationSetting)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showError() }, onSuccess = { (on, body) -> show(on, body) })
            .addTo(disposables)
    }

    /** Lists the switches for these settings. */
    private fun show(generalOn: Boolean, body: NotificationSettingBody) {
        // These are stored so that later clicks copy from the confirmed state, not from what the
        // adapter shows.
        general = generalOn
        settings = body
        val message = body.notificationSetting
        val forum = body.forumNotificationSetting
        // One message value drives two switches: TURN_OFF turns both off, FROM_FOLLOW turns on
        // only Follow, and FROM_ALL turns on both. The forum value works the same way: TURN_OFF
        // turns both off, GIFT_ONLY turns on only Gift, and FROM_ALL turns on both. The char '0'
        // marks a switch as on, and the switches are masked while general is off.
        val switches = listOf(
            NotificationItem.Follow() to (message != UserDto.NOTIFICATION_SETTING_TURN_OFF),
            NotificationItem.UnFollow() to (message == UserDto.NOTIFICATION_SETTING_FROM_ALL),
            NotificationItem.Reply() to (forum == UserDto.FORUM_NOTIFICATION_SETTING_FROM_ALL),
            NotificationItem.Gift() to (forum != UserDto.FORUM_NOTIFICATION_SETTING_TURN_OFF),
        ).map { (switch, on) -> SettingItem.SwitchItem(switch.apply { value = if (on) '0' else '1' }, enableMask = !generalOn) }
        adapter.updateItems(listOf(SettingItem.PersonalSetupItem(generalOn)) + switches, false)
    }

    /**
     * The click asks for the opposite of the row's current value. For example, a true
     * `switchValue` sends TURN_OFF, and on success `show(false, settings)` masks the switches.
     */
    private fun onGeneralClicked(item: SettingItem.PersonalSetupItem) {
        val on = !item.switchValue
        // This local shadows the `general` field. The field only changes later, through `show`.
        val general = if (on) UserDto.NOTIFICATION_SETTING_FROM_ALL else UserDto.NOTIFICATION_SETTING_TURN_OFF
        userApiSource.updateNotificationPreference(GeneralNotificationPreferenceBody(general))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showError() }, onSuccess = { show(on, settings) })
            .addTo(disposables)
    }

    /** A switch turned on turns on the broader setting it belongs to (replies come with gifts, other users' messages
     *  with followed users'); one turned off keeps what is narrower. */
    private fun onSwitchClicked(item: SettingItem.SwitchItem) {
        // `on` is true for any value other than '0', which is the value `show` gives a switch it
        // lists as on.
        val on = item.switch.value != '0'
        // The `else` branch covers Gift. For example, turning off Follow sends TURN_OFF, which
        // also lists UnFollow as off. Turning off UnFollow keeps FROM_FOLLOW. Turning off Reply
        // keeps GIFT_ONLY, and turning off Gift sends TURN_OFF, which clears Reply too.
        val body = when (item.switch) {
            is NotificationItem.Follow -> settings.copy(notificationSetting =
                if (on) UserDto.NOTIFICATION_SETTING_FROM_FOLLOW else UserDto.NOTIFICATION_SETTING_TURN_OFF)
            is NotificationItem.UnFollow -> settings.copy(notificationSetting =
                if (on) UserDto.NOTIFICATION_SETTING_FROM_ALL else UserDto.NOTIFICATION_SETTING_FROM_FOLLOW)
            is NotificationItem.Reply -> settings.copy(forumNotificationSetting =
                if (on) UserDto.FORUM_NOTIFICATION_SETTING_FROM_ALL else UserDto.FORUM_NOTIFICATION_SETTING_GIFT_ONLY)
            else -> settings.copy(forumNotificationSetting =
                if (on) UserDto.FORUM_NOTIFICATION_SETTING_GIFT_ONLY else UserDto.FORUM_NOTIFICATION_SETTING_TURN_OFF)
        }
        // `show(general, body)` stores `body` as the new confirmed settings only once the server
        // completes.
        userApiSource.updateNotificationSetting(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showError() }, onComplete = { show(general, body) })
            .addTo(disposables)
    }

    /** Says the call failed and shows the switches as they were. */
    private fun showError() {
        showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_errortryagain")))
        // Listing the stored state again resets the adapter's switches to the last confirmed
        // values.
        show(general, settings)
    }

    companion object {
        fun newInstance() = NotificationSettingFragment()
    }
}
