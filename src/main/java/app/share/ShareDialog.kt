/*
 * Builds and shows a bottom sheet for sharing a live, podcast, homepage or honor profile link
 * through a fixed list of channels. The companion factories resolve a deep link, choose the
 * channels from the event source and pack everything into a ShareParams stored in the fragment
 * arguments. At view creation the sheet reads those params back, drops channels whose app is not
 * installed or enabled, and gives the rest to ShareAppAdapter. A tap logs an analytics event, may
 * report the share for a live room, sends the text to the chosen channel and then closes the
 * sheet.
 */
package app.share

import app.analytics2.EventSource
import app.analytics2.FirebaseEventLogger
import app.analytics2.ShareEvent
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.BindingBottomSheetFragment
import com.facebook.share.model.ShareLinkContent
import com.privolor.waveradio.api.live.LiveRepository
import app.login.UserRepository
import liverecord.getDiamondMission
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.util.customview.share.ShareImageParams
import com.privolor.waveradio.util.customview.share.ShareParams
import databinding.ShareDialogBinding
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import toast.ToastEvent
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.shareText
import app.util.showToast

/**
 * Must be created through the companion factories or newInstance, because shareParams is read only
 * from the arguments bundle.
 */
class ShareDialog : BindingBottomSheetFragment() {

    /**
     * Returned by isDialogCancelable at the end of the class.
     */
    private val cancelable: Boolean = true
    private val skipCollapsed: Boolean = true
    /**
     * Overrides the base sheet's dim amount with zero.
     */
    override val dimAmount: Float = 0f

    /**
     * Koin's inject is lazy, so these repositories are resolved on first use rather than at
     * construction.
     */
    private val shareTracker: FirebaseEventLogger by inject()
    private val liveApi: LiveRepository by inject()
    private val userApi: UserRepository by inject()

    @Suppress("DEPRECATION")
    private val shareParams: ShareParams by lazy {
        // Throws IllegalStateException on first access if the fragment was built without a
        // ShareParams argument.
        arguments?.getParcelable(BUNDLE_KEY_PARAMS) ?: error("ShareParams is required")
    }

    /**
     * requireContext throws when the fragment is not attached, so this is only safe to touch from
     * lifecycle callbacks after attach.
     */
    private val packageManager: PackageManager by lazy { requireContext().packageManager }
    private val clipboardManager: ClipboardManager by lazy {
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java) as ClipboardManager
    }

    companion object Factory {
        private const val BUNDLE_KEY_PARAMS = "bundle_key_params"

        /**
         * Only this list holds Image and Instagram, the two channels that open ShareImageDialog
         * and need imageParams.
         */
        private val allApps = listOf(
            ShareChannel.Image,
            ShareChannel.Instagram,
            ShareChannel.X,
            ShareChannel.Facebook,
            ShareChannel.Line,
            ShareChannel.Messenger,
            ShareChannel.Copy,
            ShareChannel.More,
        )

        private val reducedApps = listOf(
            ShareChannel.X,
            ShareChannel.Facebook,
            ShareChannel.Line,
            ShareChannel.Messenger,
            ShareChannel.Copy,
            ShareChannel.More,
        )

        /**
         * For example, EventSource.MyProfile gets all eight channels, while any source not listed
         * here gets the six in reducedApps.
         */
        private fun getAppsFor(source: EventSource): List<ShareChannel> {
            return when (source) {
                EventSource.LiveStreamer,
                EventSource.LiveAudience,
                EventSource.MyProfile,
                EventSource.DJProfile,
                EventSource.Honor, -> allApps

                else -> reducedApps
            }
        }

        /**
         * Also sets liveId, which fetchLiveRoomLink needs, and builds image params from the
         * streamer with an empty style label and no honor icon.
         */
        fun createLiveDialog(
            activeRegion: UserDto.StreamerRegion?,
            dto: LiveDto,
            titleKey: String,
            contentKey: String,
            source: EventSource,
        ): ShareDialog {
            val shareLink = DeepLinkResolver.resolveDeepLink(
                region = activeRegion,
                target = ShareTarget.Live(dto.id),
            )
            return newInstance(
                ShareParams(
                    titleKey = titleKey,
                    contentKey = contentKey,
                    shareUsername = dto.streamer.name,
                    shareLink = shareLink,
                    source = source,
                    apps = getAppsFor(source),
                    liveId = dto.id,
                    imageParams = ShareImageParams(userDto = dto.streamer, styleLabelText = "", honorIconUrl = null),
                )
            )
        }

        /**
         * The author name falls back to "Wave" when the podcast has no author; no liveId or
         * imageParams are set, so Image and Instagram taps do nothing here.
         */
        fun createPodcastDialog(
            activeRegion: UserDto.StreamerRegion?,
            dto: PodcastDto,
            titleKey: String,
            contentKey: String,
            source: EventSource,
        ): ShareDialog {
            return newInstance(
                ShareParams(
                    titleKey = titleKey,
                    contentKey = contentKey,
                    shareUsername = dto.author?.name ?: "Wave",
                    shareLink = DeepLinkResolver.resolveDeepLink(
                        region = activeRegion,
                        target = ShareTarget.Replay(dto.id),
                    ),
                    source = source,
                    apps = getAppsFor(source),
                )
            )
        }

        /**
         * Links to the homepage target and always uses "Wave" as the name in the share text.
         */
        fun createWaveDialog(
            activeRegion: UserDto.StreamerRegion?,
            titleKey: String,
            contentKey: String,
            source: EventSource,
        ): ShareDialog {
            return newInstance(
                ShareParams(
                    titleKey = titleKey,
                    contentKey = contentKey,
                    shareUsername = "Wave",
                    shareLink = DeepLinkResolver.resolveDeepLink(
                        region = activeRegion,
                        target = ShareTarget.Homepage,
                    ),
                    source = source,
                    apps = getAppsFor(source),
                ),
            )
        }

        /**
         * Links to the user's profile and carries the style label and optional honor icon into the
         * image share.
         */
        fun createHonorDialog(
            activeRegion: UserDto.StreamerRegion?,
            user: UserDto,
            titleKey: String,
            contentKey: String,
            styleLabelText: String,
            source: EventSource,
            honorIconUrl: String? = null,
        ): ShareDialog {
            return newInstance(
                ShareParams(
                    titleKey = titleKey,
                    contentKey = contentKey,
                    shareUsername = user.name,
                    shareLink = DeepLinkResolver.resolveDeepLink(
                        region = activeRegion,
                        target = ShareTarget.Profile(user.id),
                    ),
                    source = source,
                    apps = getAppsFor(source),
                    imageParams = ShareImageParams(
                        userDto = user,
                        styleLabelText = styleLabelText,
                        honorIconUrl = honorIconUrl,
                    )
                )
            )
        }

        /**
         * Fragment arguments are restored by the framework after re-creation, so the params
         * survive it.
         */
        fun newInstance(params: ShareParams): ShareDialog = ShareDialog().apply {
            arguments = bundleOf(BUNDLE_KEY_PARAMS to params)
        }
    }

    private var adapter: ShareAppAdapter? = null

    /** Channels whose app is missing or disabled are dropped; the rest are paired with their labels */
    private fun buildShareItems(apps: List<ShareChannel>): List<Pair<ShareChannel, String>> {
        // A channel with no package is always kept; a packaged channel is kept only if the app is
        // found and enabled.
        return apps.filter {
            it.pkg == null ||
                    findAppInfo(it.pkg)?.enabled == true
        }.map {
            val pkg = findAppInfo(it.pkg)
            // An installed app shows its own system label, for example the package's display name;
            // a channel without a package uses its localized labelKey.
            val label = if (pkg != null) {
                packageManager.getApplicationLabel(pkg).toString()
            } else {
                requireContext().getLocalizedString(it.labelKey)
            }
            it to label
        }
    }

    /**
     * Hands the link and the formatted quote to the Facebook SDK's own share dialog instead of a
     * send intent.
     */
    private fun showFacebookShareDialog() {
        val content = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(shareParams.shareLink))
            .setQuote(
                requireContext().getFormattedString(
                    shareParams.contentKey,
                    shareParams.shareUsername,
                )
            )
            .build()
        com.facebook.share.widget.ShareDialog.show(this, content)
    }

    private fun shareIntent(shareType: ShareChannel, shareContent: String) {
        // Setting the package targets one app directly; when pkg is null the intent stays
        // implicit.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareContent)
            `package` = shareType.pkg
        }
        try {
            startActivity(sendIntent)
        } catch (e: Exception) {
            Logger.log("shareIntent app not found: ${e.message}")
        }
    }

    private fun copyToClipboard(text: String) {
        requireContext().shareText(text)
    }

    private fun findAppInfo(pkg: String?): ApplicationInfo? {
        return try {
            // A null pkg yields null without a lookup; getApplicationInfo throws for an unknown
            // package, and the catch turns that into null.
            pkg?.let { packageManager.getApplicationInfo(it, 0) }
        } catch (e: Exception) {
            null
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchLiveRoomLink() {
        val liveId = shareParams.liveId
        // Runs only for live shares made from the audience side; other sources and dialogs without
        // a liveId report nothing.
        if (liveId != null) {
            if (shareParams.source == EventSource.LiveAudience) {
                // The postShare result is subscribed with no handlers.
                liveApi.postShare(liveId).subscribe()

                // Only reported while the diamond mission is enabled and within its time window
                userApi
                    .getDiamondMission()
                    .filter { it.config.enable && (it.config.startTime.time..it.config.endTime.time).contains(System.currentTimeMillis()) }
                    .flatMapSingle { userApi.shareLiveRoomLink(UserRepository.LiveRoomAction.ShareLiveRoomLink, liveId) }
                    .subscribeBy({})
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is registered before it is returned so that getBinding can fetch it in
        // onViewCreated.
        val binding = ShareDialogBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding<ShareDialogBinding>().run {
            // onBind logs the channel with "1" each time a row is bound. onClick logs it with "2",
            // reports the live share, and builds the text as the formatted content, a space, then
            // the link. For example, "Listen with Wave" plus link L gives "Listen with Wave L".
            // The sheet is dismissed after every branch.
            adapter = ShareAppAdapter(
                onBind = {
                    shareTracker.logAnalyticEvent(ShareEvent(it, shareParams.source, "1"))
                },
                onClick = {
                    shareTracker.logAnalyticEvent(ShareEvent(it, shareParams.source, "2"))
                    fetchLiveRoomLink()

                    val shareContent =
                        "${
                            requireContext().getFormattedString(
                                key = shareParams.contentKey,
                                shareParams.shareUsername,
                            )
                        } ${shareParams.shareLink}"

                    when (it) {
                        // These three channels receive the combined text through an explicit
                        // ACTION_SEND.
                        ShareChannel.X,
                        ShareChannel.Line,
                        ShareChannel.Messenger,
                        -> shareIntent(it, shareContent)
                        // Opens the image share only when imageParams exists, with an empty image
                        // URL when there is no honor icon; otherwise the tap only closes the
                        // sheet.
                        ShareChannel.Instagram,
                        ShareChannel.Image -> shareParams.imageParams?.let { params ->
                            ShareImageDialog.newInstance(
                                shareType = it,
                                shareSource = shareParams.source,
                                userDto = params.userDto,
                                styleLabelText = params.styleLabelText,
                                shareUrl = shareParams.shareLink,
                                imageUrl = params.honorIconUrl.orEmpty(),
                            ).show(parentFragmentManager)
                        }
                        // Copy writes the text straight to the system clipboard and confirms it
                        // with a localized toast.
                        ShareChannel.Copy -> {
                            clipboardManager.setText(shareContent)
                            requireContext().getLocalizedString("toast_copied")
                                .also {
                                    showToast(ToastEvent.ActionType.ToastMessage(it))
                                }
                        }
                        // More passes the same text to the context's shareText helper.
                        ShareChannel.More -> copyToClipboard(shareContent)
                        ShareChannel.Facebook -> showFacebookShareDialog()
                        else -> Unit
                    }

                    dismiss()
                },
            ).also { appList.adapter = it }

            // Items are set after the adapter is attached to appList, so onBind logging starts
            // with the filtered channels.
            adapter?.setApps(buildShareItems(shareParams.apps))

            // The title comes from the localized titleKey, while the body text uses the
            // contentKey.
            titleText.text = requireContext().getLocalizedString(shareParams.titleKey)
            closeButton.setOnClickListener { dismiss() }
        }
    }

    /**
     * Returns the fixed cancelable value, which is true.
     */
    override fun isDialogCancelable(): Boolean = cancelable
}
