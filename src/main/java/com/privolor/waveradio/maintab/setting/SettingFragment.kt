/*
 * Builds the settings screen as a list of Item rows shown in a MultiTypeAdapter and turns taps on
 * those rows into navigation, dialogs or preference writes. The mutable items list is the single
 * source of truth: every change edits it and then calls refreshAdapter, which re-sorts by ItemType
 * ordinal before handing a copy to the adapter. Rows come from three places: a fixed lazy list,
 * additions in onViewCreated, and applyPair, which runs on each combined user and config emission.
 * Switch taps update the row before persisting the new value, either to PreferenceStorage or
 * through UserRepository.
 */
package com.privolor.waveradio.maintab.setting

import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import app.bindingadapters.DiffItem
import app.bindingadapters.FragmentActivityProvider as ParentViewDelegate
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.maintab.setting.liveroom_hotkey.LiveRoomHotKeySettingActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.setAccountDeleted
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import app.accountlogin.GoogleLoginManager
import app.accountlogin.MainTab as TabType
import app.accountlogin.isTabEnabled
import config.ConfigRepository
import app.AuthConfig
import app.BaseFragment
import app.FragmentCallback
import databinding.FragmentSettingBinding
import app.analytics2.ToggleableEvent
import app.util.getLocalizedString
import app.util.isResourceTrue
import app.util.showServerSwitchDialog
import ext.waveApp
import io.reactivex.rxjava3.core.Completable
import io.reactivex.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import language.LanguageFragment as LanguageSettingFragment
import notification.NotificationSettingFragment
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import policy.PolicyFragment
import com.privolor.waveradio.util.adapter.DiffPayload
import app.adapter.items.MultiTypeAdapter
import app.login.UserRepository
import toast.ToastEvent

/**
 * Every row lookup is by ItemType, so the code assumes at most one item per type in items.
 */
class SettingFragment : BaseFragment() {
    /**
     * The host callback comes from ParentViewDelegate bound to this fragment and is used for back
     * navigation and for pushing child settings screens.
     */
    private val mainView: FragmentCallback by ParentViewDelegate(this)
    private val preferenceStorage: PreferenceStorage by inject()
    private val settingsRepository: GoogleLoginManager by inject()
    private val configRepository: ConfigRepository by inject()
    /**
     * Unlike the injected fields, this is fetched from the application-level Koin container on
     * first access.
     */
    private val userRepository: UserRepository by lazy { waveApp().getKoin().get<UserRepository>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSettingBinding.inflate(inflater, container, false).run {
            viewBinding = this
            root
        }
    }

    /**
     * One settings row. Equality is data-class equality over all five fields, which lets
     * setHotKeysVisible and the logout dialog remove rows with remove and removeAll.
     */
    data class Item(
        val type: ItemType,
        val titleI18nKey: String,
        @ColorRes val titleColorRes: Int = 2131099801,
        val rightView: RightViewType = RightViewType.None,
        val fullSeparator: Boolean = false
    ) : DiffItem<Item> {
        /**
         * Returns SwitchOn only when both the old and new rows carry a Switch and their on flags
         * differ. Any other difference, such as a changed title, yields null.
         */
        override fun getChangePayload(item: Item): Any? {
            val rightView = item.rightView
            if (rightView is RightViewType.Switch && this.rightView is RightViewType.Switch && rightView.on != this.rightView.on) {
                return ChangePayload.SwitchOn
            }
            return null
        }

        /**
         * Rows match by type alone, so a toggled switch is treated as the same row with new
         * content rather than a new row.
         */
        override fun isSameItem(item: Item) = item.type == type

        /**
         * Maps each payload to the view-holder method that applies it, letting a toggle update
         * only the switch state.
         */
        enum class ChangePayload(override val diffFunction: (SettingViewHolder, Item) -> Unit) : DiffPayload<Item, SettingViewHolder> {
            SwitchOn(SettingViewHolder::syncSwitchState)
        }

        /**
         * None shows nothing on the right, Chevron marks a row that opens another screen, and
         * Switch holds its current on state.
         */
        sealed class RightViewType {
            object None : RightViewType()
            object Chevron : RightViewType()
            data class Switch(val on: Boolean) : RightViewType()
        }
    }

    /**
     * Declaration order is display order, because refreshAdapter sorts by ordinal. Reordering
     * these constants reorders the screen.
     */
    enum class ItemType {
        NotificationSetting,
        BlockList,
        CommentHotKey,
        ViewerHotKey,
        StreamerHotKey,
        Language,
        ShockScreenShot,
        MeetSwitch,
        LiveRoomScrollable,
        LiveRoomSwipeUpAction,
        Invisible,
        Policy,
        Rating,

        // debug
        SwitchServer,
        DestroyToken,
        CopyToken,

        // account
        DeleteAccount,
        Logout
    }

    /**
     * Created on first access and kept for the fragment's lifetime. Rows added later are appended
     * here but still shown in ordinal order.
     */
    private val items by lazy {
        mutableListOf(
            Item(type = ItemType.NotificationSetting, titleI18nKey = "settings_btn_notification", rightView = Item.RightViewType.Chevron, fullSeparator = true),
            Item(type = ItemType.BlockList, titleI18nKey = "settings_blocklist_title", rightView = Item.RightViewType.Chevron, fullSeparator = true),
            Item(type = ItemType.Language, titleI18nKey = "live_category_language", rightView = Item.RightViewType.Chevron, fullSeparator = true),
            Item(type = ItemType.Policy, titleI18nKey = "btn_terms", rightView = Item.RightViewType.Chevron, fullSeparator = true),
            Item(type = ItemType.Rating, titleI18nKey = "android_rating", rightView = Item.RightViewType.Chevron, fullSeparator = true),
            Item(type = ItemType.DeleteAccount, titleI18nKey = "delete_account_function", titleColorRes = R.color.labelTertiary),
            Item(type = ItemType.Logout, titleI18nKey = "settings_btn_logout", titleColorRes = R.color.cc0000),
        )
    }
    /**
     * Built once, so the same instances are added and removed each time the comment hotkey switch
     * flips.
     */
    private val hotKeyItems = listOf(
        Item(type = ItemType.ViewerHotKey, titleI18nKey = "msgbtn_setting_btn_listener", rightView = Item.RightViewType.Chevron, fullSeparator = true),
        Item(type = ItemType.StreamerHotKey, titleI18nKey = "msgbtn_setting_btn_liver", rightView = Item.RightViewType.Chevron, fullSeparator = true),
    )

    /**
     * Created on first use in onViewCreated, with a single delegate that routes row taps and
     * switch taps back to this fragment.
     */
    private val adapter by lazy {
        val layoutInflater = LayoutInflater.from(context)
        MultiTypeAdapter(layoutInflater, 0, arrayOf(SettingAdapterDelegate(::onSettingItemClick, ::onSettingSwitchClick)))
    }

    private var disposable: Disposable? = null

    /**
     * The switch rows added here read their initial state from PreferenceStorage. Server-dependent
     * rows come later, from applyPair.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding as FragmentSettingBinding
        binding.toolbar.title = requireContext().getLocalizedString("settings_title")
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.settingsRecyclerView.adapter = adapter
        // Appended after Rating but displayed at position 2: ordinal 2 sorts it after
        // NotificationSetting (0) and BlockList (1).
        items.add(Item(type = ItemType.CommentHotKey, titleI18nKey = "msgbtn_switch", rightView = Item.RightViewType.Switch(on = preferenceStorage.isCommentHotkeyEnabled()), fullSeparator = true))
        // Adds the viewer and streamer hotkey rows only when the comment hotkey preference is on.
        setHotKeysVisible(preferenceStorage.isCommentHotkeyEnabled())
        items.add(Item(type = ItemType.ShockScreenShot, titleI18nKey = "disable_shakescreenshot", rightView = Item.RightViewType.Switch(on = preferenceStorage.isShakeScreenshotSwitch()), fullSeparator = true))
        refreshAdapter()
        showVersion(binding)

        // The three debug rows are added only when isResourceTrue returns true for this context.
        if (requireContext().isResourceTrue()) {
            addSwitchServerItem()
            addDestroyTokenItem()
            addCopyTokenItem()
        }

        // combineLatest pairs the latest user with the latest config, so a new value from either
        // source runs applyPair again.
        Observable.combineLatest(userRepository.observeUser(), configRepository.observeConfig()) { me: UserDto, config: Config -> me to config }
            .subscribeBy(onNext = { applyPair(pair = it) })
            .addTo(disposables)
    }

    /**
     * Runs on every emission, so each branch either adds a missing row or updates an existing
     * switch. It calls refreshAdapter only when something actually changed.
     */
    private fun applyPair(pair: Pair<UserDto, Config>) {
        val (user, config) = pair
        val invisiblePreference = user.invisiblePreference
        // With Disable the Invisible row is neither added nor removed. Any other value shows a
        // switch that is on only for EnableInvisible.
        when (invisiblePreference) {
            UserDto.InvisiblePreference.Disable -> Unit
            else -> {
                val on = invisiblePreference == UserDto.InvisiblePreference.EnableInvisible
                if (items.any { it.type == ItemType.Invisible }) {
                    val itemIndex = items.indexOfFirst { it.type == ItemType.Invisible }
                    // The cast relies on the Invisible row always being created with a Switch
                    // right view.
                    if ((items[itemIndex].rightView as Item.RightViewType.Switch).on != on) {
                        items[itemIndex] = items[itemIndex].copy(rightView = Item.RightViewType.Switch(on))
                        refreshAdapter()
                    }
                } else {
                    items.add(Item(type = ItemType.Invisible, titleI18nKey = "settings_btn_enterliveinvisible", rightView = Item.RightViewType.Switch(on), fullSeparator = true))
                    refreshAdapter()
                }
            }
        }

        // The Meet row appears only while the MEET tab is enabled in config and the user has a
        // non-null meetPreference. For example, Open gives on = true.
        if (config.features.isTabEnabled(TabType.MEET)) {
            val meetPreference = user.meetPreference
            if (meetPreference != null) {
                val on = meetPreference == UserDto.MeetPreference.Open
                if (items.any { it.type == ItemType.MeetSwitch }) {
                    val itemIndex = items.indexOfFirst { it.type == ItemType.MeetSwitch }
                    if ((items[itemIndex].rightView as Item.RightViewType.Switch).on != on) {
                        items[itemIndex] = items[itemIndex].copy(rightView = Item.RightViewType.Switch(on))
                        refreshAdapter()
                    }
                } else {
                    // The title key depends on the repository's current user, not on the user in
                    // the emitted pair.
                    val titleKey = if (userRepository.currentUser?.isStreamerRegionAtJapan() == true) "maintab_setting_switch_jp" else "meet_setting_switch"
                    items.add(Item(type = ItemType.MeetSwitch, titleI18nKey = titleKey, rightView = Item.RightViewType.Switch(on), fullSeparator = true))
                    refreshAdapter()
                }
            }
        }

        // These two rows are added only once and read PreferenceStorage at that time. Later
        // emissions never re-sync them.
        if (items.none { it.type == ItemType.LiveRoomScrollable }) {
            items.add(Item(type = ItemType.LiveRoomScrollable, titleI18nKey = "settings_btn_liveroomswipe", rightView = Item.RightViewType.Switch(preferenceStorage.isLiveRoomPagerScrollable()), fullSeparator = true))
            refreshAdapter()
        }

        if (items.none { it.type == ItemType.LiveRoomSwipeUpAction }) {
            items.add(Item(type = ItemType.LiveRoomSwipeUpAction, titleI18nKey = "settings_btn_collectionbookswipe", rightView = Item.RightViewType.Switch(preferenceStorage.isLiveRoomSwipeUpEnable()), fullSeparator = true))
            refreshAdapter()
        }
    }

    private fun onNavigationClick(view: View) {
        mainView.onBackPressed()
    }

    /**
     * Passes a freshly sorted copy, so the adapter never holds the mutable list itself.
     */
    private fun refreshAdapter() {
        adapter.setItems(items.sortedBy { it.type.ordinal }, false)
    }

    private fun addSwitchServerItem() {
        items.add(Item(type = ItemType.SwitchServer, titleI18nKey = "switch_server", rightView = Item.RightViewType.None, fullSeparator = false))
        refreshAdapter()
    }

    private fun addDestroyTokenItem() {
        items.add(Item(type = ItemType.DestroyToken, titleI18nKey = "destroy_token", rightView = Item.RightViewType.None, fullSeparator = false))
        refreshAdapter()
    }

    private fun addCopyTokenItem() {
        items.add(Item(type = ItemType.CopyToken, titleI18nKey = "CopyToken", rightView = Item.RightViewType.None, fullSeparator = false))
        refreshAdapter()
    }

    /**
     * Removal matches by equality against the fixed hotKeyItems instances, then the list is
     * redrawn.
     */
    private fun setHotKeysVisible(visible: Boolean) {
        if (visible) {
            items.addAll(hotKeyItems)
        } else {
            items.removeAll(hotKeyItems)
        }
        refreshAdapter()
    }

    /**
     * Without the flag and without admin rights, a versionName of 1.2.0 shows as "v 1.2.0".
     * Otherwise an environment and region suffix is appended.
     */
    private fun showVersion(binding: FragmentSettingBinding) {
        try {
            val versionName = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
            binding.version.text = "v $versionName" + (if (requireContext().isResourceTrue() || userRepository.currentUser?.isAdmin == true) "(1034) env ${AuthConfig.instance.loginProvider} Region ${userRepository.currentUser?.streamerRegion}" else "")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles taps on non-switch rows. Switch types and unlisted types fall to else and do
     * nothing.
     */
    private fun onSettingItemClick(item: Item) {
        val binding = viewBinding as FragmentSettingBinding
        when (item.type) {
            ItemType.NotificationSetting -> openNotificationSettings()
            ItemType.BlockList -> openBlockList()
            ItemType.Language -> openLanguage()
            ItemType.Policy -> openPolicy()
            ItemType.Rating -> openRating()
            ItemType.SwitchServer -> (requireActivity() as WaveBaseActivity).showServerSwitchDialog(view = binding.settingsRecyclerView, preferenceStorage = preferenceStorage, googleLoginManager = settingsRepository)
            ItemType.DestroyToken -> destroyToken()
            // Shows the toast first, then puts the stored access token on the system clipboard.
            ItemType.CopyToken -> {
                showToast(ToastEvent.ActionType.ToastMessage("copied"))
                (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).run { text = preferenceStorage.getAccessToken() }
            }

            ItemType.ViewerHotKey -> openHotKeySetting(isStreamer = false)
            ItemType.StreamerHotKey -> openHotKeySetting(isStreamer = true)
            ItemType.DeleteAccount -> showDeleteAccountDialog()
            ItemType.Logout -> showLogoutDialog(item)
            else -> return
        }
    }

    /**
     * Flips the row right away, then persists. For example, a Meet switch at on = true becomes
     * checked = false and sends MeetPreference.Hide.
     */
    private fun onSettingSwitchClick(item: Item) {
        val itemIndex = items.indexOfFirst { it.type == item.type }
        val originalRightView = items[itemIndex].rightView as Item.RightViewType.Switch
        // The new state comes from the stored row, not from the tapped item passed in.
        val checked = !originalRightView.on
        items[itemIndex] = items[itemIndex].copy(rightView = Item.RightViewType.Switch(checked))
        refreshAdapter()
        // The Meet and Invisible updates are subscribed here and held in disposables, so they are
        // tied to the fragment's disposal.
        when (item.type) {
            ItemType.MeetSwitch -> userRepository.updateMeetPreference(if (checked) UserDto.MeetPreference.Open else UserDto.MeetPreference.Hide)
                .subscribe()
                .addTo(disposables)

            ItemType.Invisible -> userRepository.updateInvisiblePreference(if (checked) UserDto.InvisiblePreference.EnableInvisible else UserDto.InvisiblePreference.EnableVisible)
                .subscribe()
                .addTo(disposables)

            ItemType.ShockScreenShot -> preferenceStorage.setShakeScreenshotSwitch(checked)
            // Writes the preference and also shows or hides the two dependent hotkey rows.
            ItemType.CommentHotKey -> {
                preferenceStorage.setCommentHotkeyEnabled(checked)
                setHotKeysVisible(checked)
            }

            // Each swipe toggle is saved and logged as an analytics event carrying defaultVersion
            // and the new state.
            ItemType.LiveRoomScrollable -> {
                preferenceStorage.setLiveRoomPagerScrollable(checked)
                eventBus.logAnalyticEvent(ToggleableEvent.LiveSwipeStatusEvent(defaultVersion, checked))
            }

            ItemType.LiveRoomSwipeUpAction -> {
                preferenceStorage.setLiveRoomSwipeUpEnable(checked)
                eventBus.logAnalyticEvent(ToggleableEvent.CollectionSwipeStatusEvent(defaultVersion, checked))
            }

            else -> return
        }
    }

    /**
     * Only the positive button acts. It removes the logout row, redraws, and then starts the
     * splash flow.
     */
    private fun showLogoutDialog(item: Item) {
        AlertDialog.Builder(requireContext())
            .setMessage(requireContext().getLocalizedString("popup_logout_title"))
            .setPositiveButton(requireContext().getLocalizedString("settings_btn_logout")) { _, _ ->
                items.remove(item)
                refreshAdapter()
                waveApp().startSplashFlow()
            }
            .setNegativeButton(requireContext().getLocalizedString("btn_cancel"), null)
            .show()
    }

    /**
     * Shows a confirmation dialog and deletes the account only on confirmation. The whole chain is
     * kept in disposable so it can dispose itself on completion.
     */
    private fun showDeleteAccountDialog() {
        val announcementConfig = GeneralAnnouncementDialogFragment.Companion.Config(
            title = requireContext().getLocalizedString("delete_account_popup_title"),
            content = requireContext().getLocalizedString("delete_account_popup_content"),
            skipButtonText = requireContext().getLocalizedString("delete_account_popup_cancel"),
            enableSkipButton = true,
            okButtonText = requireContext().getLocalizedString("delete_account_popup_yes"),
            okButtonTextColorRes = R.color.highlightSecondary,
        )
        // showForResult emits the chosen action, which flatMapCompletable turns into either the
        // deletion chain or an immediate completion.
        disposable = GeneralAnnouncementDialogFragment.newInstance(announcementConfig)
            .showForResult(childFragmentManager)
            .flatMapCompletable {
                // Deletion runs only on ConfirmAction. Any other result completes without doing
                // anything.
                if (it == GeneralAnnouncementDialogFragment.Action.ConfirmAction) {
                    // The fetch is bridged into a single-value Single. Its success marks the
                    // account deleted and shows the completion dialog, and onErrorComplete turns
                    // any error into silent completion.
                    io.reactivex.rxjava3.core.Single.fromPublisher(userRepository.fetchSignal().toFlowable())
                        .doOnSuccess {
                            // The flag is written before the completion dialog is shown, so the
                            // preference is set even if the dialog never appears.
                            preferenceStorage.setAccountDeleted(true)
                            DeletionCompleteDialog.show(childFragmentManager)
                        }
                        .ignoreElement()
                        .onErrorComplete()
                } else {
                    Completable.complete()
                }
            }
            .subscribeBy(onComplete = { disposable?.dispose() })
    }

    private fun openNotificationSettings() {
        mainView.attachFragment(NotificationSettingFragment.newInstance())
    }

    private fun openBlockList() {
        mainView.attachFragment(BlockListFragment.create())
    }

    private fun openLanguage() {
        mainView.attachFragment(LanguageSettingFragment.create())
    }

    private fun openPolicy() {
        mainView.attachFragment(PolicyFragment.create())
    }

    private fun openRating() {
        val appPackageName = requireActivity().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * Replaces the stored access token with itself plus a fixed suffix, changing the value later
     * requests read from PreferenceStorage.
     */
    private fun destroyToken() {
        preferenceStorage.setAccessToken(preferenceStorage.getAccessToken() + "hello")
    }

    private fun openHotKeySetting(isStreamer: Boolean) {
        requireContext().startActivity(LiveRoomHotKeySettingActivity.createIntent(requireContext(), isStreamer = isStreamer))
    }

    /**
     * Sent as the version field of both swipe analytics events.
     */
    private val defaultVersion = "2"

    companion object {
        fun newInstance() = SettingFragment()
    }
}
