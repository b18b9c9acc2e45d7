/*
 * Routes events from a BannerView to in-app actions. A click first goes to the subclass hook
 * onBannerAction, then is dispatched by the banner's action type: a notification-permission
 * request, a custom tab, a follow call, a profile page, one of four deco center tabs, voice ID or
 * daily match. Selections go to onBannerSelected, and scroll changes are ignored. The lazy fields
 * create the repository, notification manager, permission dialog and toast once per fragment, on
 * first use after attach. Subclasses pass each event to handleBannerClick and implement both
 * hooks.
 */
package app

import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import app.util.UriUtils
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.BannerActionType
import com.privolor.waveradio.dto.DecoCenter
import com.privolor.waveradio.game.voiceidentify.VoiceIdContainerActivity
import com.privolor.waveradio.maintab.deco.DecoCenterActivity
import com.privolor.waveradio.maintab.follow.dialog.RequestPnPermissionDialogFragment
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.maintab.view.banner.BannerView
import com.privolor.waveradio.match.DailyMatchActivity
import com.privolor.waveradio.maintab.view.banner.BannerView.BannerEvent.BannerClick
import com.privolor.waveradio.maintab.view.banner.BannerView.BannerEvent.BannerSelected
import com.privolor.waveradio.maintab.view.banner.BannerView.BannerEvent.ScrollStateChanged
import com.privolor.waveradio.playlist.PlaylistActivity
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.get
import toast.ToastEvent

abstract class BannerActionFragment : BaseFragment() {

    private val userApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<UserRepository>()
    }

    private val notificationManager by lazy {
        NotificationManagerCompat.from(requireContext())
    }

    /**
     * The factory is itself the lazy initializer, so one dialog instance is built and reused; the
     * isAdded check in requestNotificationPermission depends on that single instance.
     */
    private val permissionDialog by lazy(PermissionDialogFactory())

    private val toastMessage by lazy {
        // Needs an attached context, so it must not be read before the fragment is attached.
        ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_notificationbanner"))
    }

    // Opens the deco center on the given tab; once it returns, the user's own page is shown.
    private fun openDecoCenter(type: DecoCenter.Tab.Type) {
        // The map step runs once for each result the deco center emits, and the subscription is
        // held in disposables with the fragment's other work.
        DecoCenterActivity.startForResult2(requireActivity(), type)
            .map {
                startActivity(MyActivity.createIntent(requireContext()))
            }
            .subscribe()
            .addTo(disposables)
    }

    private fun requestNotificationPermission() {
        // If notifications are already on, only the toast is shown; otherwise the dialog opens
        // unless it is already added, so repeated clicks never show the same instance twice.
        if (notificationManager.areNotificationsEnabled()) {
            showToast(toastMessage)
        } else if (!permissionDialog.isAdded) {
            permissionDialog.showDialog(childFragmentManager)
        }
    }

    abstract fun onBannerAction(state: BannerClick)

    abstract fun onBannerSelected(state: BannerSelected)

    private fun followUser(userId: String) {
        // The toast appears as soon as the request is made, before any reply arrives, whatever the
        // outcome.
        showToast(toastMessage)
        userApi.followUserById(userId).subscribe().addTo(disposables)
    }

    protected fun handleBannerClick(state: BannerView.BannerEvent) {

        when (state) {
            is BannerClick -> {
                // The hook runs for every click before the built-in action, including action types
                // that reach the empty else branch.
                onBannerAction(state)
                when (state.banner.actionType) {
                    BannerActionType.RequestNotificationPermission -> requestNotificationPermission()
                    BannerActionType.WebUrl -> {
                        // A null or blank URL makes the click a no-op apart from the hook call.
                        if (!state.banner.webUrl.isNullOrBlank()) {
                            UriUtils.openInCustomTab(Uri.parse(state.banner.webUrl), requireContext())
                        }
                    }
                    BannerActionType.Follow -> {
                        // Both Follow and PROFILE need a non-blank userId; without one, nothing
                        // happens.
                        if (!state.banner.userId.isNullOrBlank()) {
                            followUser(state.banner.userId)
                        }
                    }
                    BannerActionType.PROFILE -> {
                        if (!state.banner.userId.isNullOrBlank()) {
                            PlaylistActivity.start(requireContext(), state.banner.userId)
                        }
                    }

                    // Each of the four deco actions maps to one tab: join-live effect to
                    // EnterAnimation, badge to Badge, chat frame to CommentFrame, photo frame to
                    // AvatarFrame.
                    BannerActionType.DecoCenterJoinLiveEffect -> {
                        openDecoCenter(DecoCenter.Tab.Type.EnterAnimation)
                    }
                    BannerActionType.DecoCenterBadge -> {
                        openDecoCenter(DecoCenter.Tab.Type.Badge)
                    }
                    BannerActionType.DecoCenterChatFrame -> {
                        openDecoCenter(DecoCenter.Tab.Type.CommentFrame)
                    }
                    BannerActionType.DecoCenterPhotoFrame -> {
                        openDecoCenter(DecoCenter.Tab.Type.AvatarFrame)
                    }
                    BannerActionType.Voice -> VoiceIdContainerActivity.launch(requireActivity())
                    BannerActionType.DailyMatch -> startActivity(Intent(requireContext(), DailyMatchActivity::class.java))
                    else -> {}
                }
            }

            is BannerSelected -> onBannerSelected(state)
            is ScrollStateChanged -> {
                // scroll state changes need no handling here
            }
        }
    }

    private class PermissionDialogFactory : () -> RequestPnPermissionDialogFragment {
        override fun invoke(): RequestPnPermissionDialogFragment {
            return RequestPnPermissionDialogFragment.newInstance(
                RequestPnPermissionDialogFragment.Content(
                    imageResId = R.drawable.iconpopnotificationaccess,
                    titleI18nKey = "popup_notificationaccess_banner_title",
                    descI18nKey = "popup_notificationaccess_banner_content_android"
                )
            )
        }
    }
}
