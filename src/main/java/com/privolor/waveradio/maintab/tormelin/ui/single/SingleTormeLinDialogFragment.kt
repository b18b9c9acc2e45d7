/*
 * Shows a full-screen Compose pager of tormelin videos, loaded through TormeLinListViewModel from
 * the id and DataType that newInstance puts in the arguments. onCreateView starts the load, builds
 * the player and the download helper, and wires the Page callbacks: following an owner, the
 * options and delete flow, like, comment, share, download and play analytics. Page state comes
 * from the view model's soundMarks and selectedIndex LiveData plus the local followedIds set.
 * onViewCreated uses the download helper created in onCreateView to hook status toasts and
 * register it, and onDestroyView unregisters it and releases the player.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import android.app.DownloadManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.DialogResult
import app.analytics2.EventSource
import app.analytics2.FirebaseEventLogger
import app.analytics2.ShareEvent
import app.comment.TormeLinPlayer
import app.report.MessageDialog
import app.report.ReportPresenter
import app.report.asRx3
import app.share.DeepLinkResolver
import app.share.ShareChannel
import app.share.ShareTarget
import app.util.PermissionResult
import app.util.disposeComposeOnDestroy
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.getUserModel
import app.util.requestStoragePermission
import app.util.shareText
import app.util.showItemOptionsDialog
import app.util.createMediaFileName
import com.google.android.exoplayer2.ExoPlayer
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.playlist.PlaylistActivity
import app.download.DownloadVideoUseCase
import impressions.ScreenImpression
import app.api.ApiAction
import network.observeConnectivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxjava3.kotlin.addTo
import tormelin.comment.ui.TormeLinCommentDialogFragment
import toast.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class SingleTormeLinDialogFragment : BaseDialogFragment() {
    override fun getHeight() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT
    override val shouldUseNoLimitsLayout = false

    /**
     * Ids that Page shows as followed. The value starts non-null, which addFollowedId needs
     * because it returns without change on null. onViewCreated adds the current user's id, and
     * each successful follow adds the owner's id.
     */
    private val followedIds = MutableLiveData(setOf(""))
    /**
     * Read once, on first use, from the "bundle_type" argument, falling back to DataType.Single
     * when it is absent. requireArguments throws if the fragment has no arguments, so build it
     * with newInstance.
     */
    private val dataType by lazy {
        requireArguments().getParcelableCompat("bundle_type", DataType::class.java) ?: DataType.Single
    }

    /**
     * Lazy because requireContext only works once the fragment is attached. The result is used as
     * the prefix of the shared text.
     */
    private val shareContent by lazy {
        requireContext().getLocalizedString("sharepanel_sharecontent_tormelin")
    }

    /**
     * Template event that is copied for each log and never changed itself. onPlay fills only the
     * tormeLin pair, with the id and the MyList flag, and logs it next to a screen impression.
     * Share also replaces action with "2".
     */
    private val query = ShareEvent(ShareChannel.More, EventSource.TormeLin, "1")

    private val tormeLinViewModel by viewModel<TormeLinListViewModel>()
    private val userRepository by inject<UserApiClient>()
    private val repository by inject<FirebaseEventLogger>()
    /**
     * Nullable so onDestroyView can release it and drop the reference. A new player is built on
     * every onCreateView, so a recreated view gets a fresh one.
     */
    private var player: TormeLinPlayer? = null
    /**
     * Set in onCreateView from the DownloadManager system service. onViewCreated and onDestroyView
     * use it, and the lifecycle calls both after onCreateView, so it is initialized by then.
     */
    private lateinit var downloadVideoUseCase: DownloadVideoUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDimAmount(0f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts loading the list for the argument id and type. The content below reads the result
        // through soundMarks and selectedIndex, showing an empty list and index 0 until those
        // LiveData hold values.
        tormeLinViewModel.loadSoundMarks(requireArguments().getString("bundle_id", ""), dataType)

        // Initialize dependencies
        player = TormeLinPlayer(ExoPlayer.Builder(requireContext()))
        downloadVideoUseCase =
            DownloadVideoUseCase(requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

        // Setup view
        return ComposeView(requireContext()).apply { disposeComposeOnDestroy(this) }
            .apply {
                setContent {
                    val isMyList = dataType == DataType.MyList
                    val playableList = tormeLinViewModel.soundMarks.observeAsState(emptyList())
                    val selectedIndex = tormeLinViewModel.selectedIndex.observeAsState(0)
                    val followed = followedIds.observeAsState(setOf())
                    // True in MyList mode, or when the selected item's owner is the current user.
                    // getOrNull keeps an empty list or an index past the end from throwing;
                    // isCurrentUser then receives a null owner. For example, index 3 on a 2-item
                    // list passes null.
                    val isCurrentException = isMyList || (getUserModel().isCurrentUser(
                        playableList.value.getOrNull(
                            selectedIndex.value
                        )?.owner
                    ))

                    // player was set earlier in onCreateView and is only cleared in onDestroyView,
                    // so the non-null assertion holds while this content composes.
                    Page(
                        useAppBar = isMyList,
                        doneDownload = isCurrentException,
                        list = playableList.value,
                        idx = selectedIndex.value,
                        player = player!!,
                        followed = followed.value,
                        onPageChanged = { tormeLinViewModel.selectTormeLinAt(it) },
                        onBack = { dismiss() },
                        onSearch = { playlistId ->
                            if (dataType is DataType.UserList) {
                                // Inside a user list, only close this dialog.
                                dismiss()
                            } else {
                                // Outside user lists this opens the playlist screen for the id and
                                // leaves this dialog open.
                                PlaylistActivity.start(requireContext(), playlistId)
                            }
                        },
                        gotoUser = { user ->
                            userRepository.followUser(user)
                                .doOnSuccess {
                                    // The owner's id joins followedIds only after the follow
                                    // request succeeds, which recomposes Page with that owner
                                    // marked as followed.
                                    addFollowedId(user.id)
                                    showToast(
                                        ToastEvent.ActionType.DialogParams(
                                            icon = R.mipmap.img_toast_icon,
                                            message = requireContext().getLocalizedString("toast_followed"),
                                        )
                                    )
                                }
                                .subscribe()
                                .addTo(disposables)
                        },
                        onTormeLinClick = {
                            val presenter = ReportPresenter(
                                getUserModel(),
                                it.owner.id,
                                ApiAction.TormeLin(it.id)
                            )
                            showItemOptionsDialog(presenter, disposables.asRx3()) {
                                // Action on tormelin
                                MessageDialog.createMyVideoDeleteDialog()
                                    .showForResult(childFragmentManager)
                                    .subscribe { result ->
                                        if (result == DialogResult.Confirm) {
                                            // Remove tormelin.
                                            val isMyList =
                                                getUserModel().currentUser?.id == it.owner.id
                                            // The flag is recomputed here from ownership, not from
                                            // the screen's MyList mode. It is true only when the
                                            // current user's id equals the item owner's id.
                                            tormeLinViewModel.removeTormeLin(isMyList, it.id)

                                            showToast(
                                                ToastEvent.ActionType.DialogParams(
                                                    icon = R.mipmap.img_toast_icon,
                                                    message = requireContext()
                                                        .getLocalizedString("toast_deleted"),
                                                )
                                            )
                                            // Only a Confirm result removes the item, shows the
                                            // toast and closes the dialog; any other result leaves
                                            // everything as it is.
                                            dismiss()
                                        }
                                    }
                                    .addTo(disposables)
                            }
                        },
                        onSocialAction = { action, tormeLin ->
                            when (action) {
                                is SocialAction.Like -> {
                                    // Sends an updated copy: the count moves by one against the
                                    // current state and isLiked flips. For example, action.isLiked
                                    // true with 10 likes gives 9 and false, while false with 10
                                    // gives 11 and true.
                                    tormeLinViewModel.toggleLike(tormeLin.copy(like = tormeLin.like.copy(number = tormeLin.like.number + if (action.isLiked) -1 else 1, isLiked = !action.isLiked)))
                                }
                                is SocialAction.Comment -> {
                                    // Only a Confirm result from the comment dialog leads on. The
                                    // item's position, found with indexOf in the current list, is
                                    // then selected again.
                                    TormeLinCommentDialogFragment.newInstance(tormeLin.id)
                                        .showForResult(childFragmentManager)
                                        .filter { it == DialogResult.Confirm }
                                        .map { tormeLinViewModel.selectTormeLinAt(playableList.value.indexOf(tormeLin)) }
                                        .subscribe()
                                        .addTo(disposables)
                                }
                                is SocialAction.Share -> {
                                    // Log share analytics
                                    repository.logAnalyticEvent(query.copy(action = "2", tormeLin = Pair(tormeLin.id, isMyList)))
                                    // This is null when there is no current user. The link is
                                    // resolved from it together with the item id and owner id.
                                    val streamerRegion = getUserModel().currentUser?.streamerRegion
                                    val link =
                                        DeepLinkResolver.resolveDeepLink(streamerRegion, ShareTarget.TormeLin(tormeLin.id, tormeLin.owner.id))
                                    // Shares the localized prefix, a space and the link as one
                                    // string.
                                    requireContext().shareText("$shareContent $link")
                                }
                                is SocialAction.Download -> {
                                    // From Android 10 (Q) the download starts without a storage
                                    // permission request. Older versions ask for the permission
                                    // first.
                                    val canDownloadDirectly = android.os.Build.VERSION.SDK_INT >=
                                        android.os.Build.VERSION_CODES.Q

                                    if (canDownloadDirectly) {
                                        downloadVideo(tormeLin.finalVideoUrl)
                                    } else {
                                        // Do request permission and do operation
                                        requestStoragePermission()
                                            .map {
                                                // The download runs only on Granted. Any other
                                                // result shows the album access toast instead.
                                                if (it == PermissionResult.Granted) {
                                                    downloadVideo(tormeLin.finalVideoUrl)
                                                } else {
                                                    showToast(
                                                        ToastEvent.ActionType.ToastMessage(
                                                            requireContext().getLocalizedString(
                                                                "permission_android_needalbumaccess"
                                                            )
                                                        )
                                                    )
                                                }
                                            }
                                            .subscribe()
                                            .addTo(disposables)
                                    }
                                }
                            }
                        },
                        onPlay = {
                            val id = it.id
                            repository.logAnalyticEvent(ScreenImpression.SingleScreenImpression(id, isMyList))
                            repository.logAnalyticEvent(query.copy(tormeLin = Pair(id, isMyList)))
                        }
                    )
                }
            }
    }

    override fun onDestroyView() {
        try {
            // An IllegalArgumentException from unregister is printed instead of thrown, so
            // teardown still reaches super and the player release.
            downloadVideoUseCase.unregister(context)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        super.onDestroyView()
        // Released after super, then nulled so later calls cannot reach a released player. onPause
        // only pauses it, so the view can still resume it.
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first user emitted is taken, and that user's own id is added to followedIds.
        getUserModel().observeUser()
            .take(1)
            .subscribe {
                addFollowedId(it.id)
            }
            .addTo(disposables)

        // Each status the helper emits is shown as a toast using its toastI18n key. This
        // subscription is set up before register below.
        downloadVideoUseCase.observeStatus()
            .map {
                showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString(it.toastI18n)))
            }
            .subscribe()
            .addTo(disposables)
        // Paired with the unregister in onDestroyView.
        downloadVideoUseCase.register(requireContext())
    }

    /**
     * Copies the set, adds the id and assigns a new set, so observers and the Compose state see a
     * new value. An id already present yields an equal set. If the value is null, the id is
     * dropped.
     */
    private fun addFollowedId(newId: String) {
        val set = followedIds.value?.toMutableSet() ?: return
        set.add(newId)
        followedIds.value = set
    }

    /**
     * Every value the connectivity stream emits is handled on the main thread. When offline it
     * toasts the download error text; otherwise it enqueues the url under a new mp4 file name from
     * createMediaFileName.
     */
    private fun downloadVideo(url: String) {
        // Check network is available or not. If not, show toast error directly.
        requireContext().observeConnectivity()
            .observeOn(AndroidSchedulers.mainThread())
            .map { isNetwork ->
                if (!isNetwork) {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString(DownloadVideoUseCase.DownloadStatus.Error.toastI18n)))
                } else {
                    downloadVideoUseCase.enqueueDownload(url, requireContext().createMediaFileName("mp4"))
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    companion object {
        /**
         * Stores the id and type under the keys that onCreateView and dataType read back. The type
         * is read back with getParcelableCompat.
         */
        fun newInstance(
            tormeLinId: String,
            type: DataType
        ): SingleTormeLinDialogFragment {
            val fragment = SingleTormeLinDialogFragment()
            val bundle = bundleOf(
                "bundle_id" to tormeLinId,
                "bundle_type" to type,
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
