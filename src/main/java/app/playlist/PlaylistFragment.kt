/*
 * Shows a user's replayed podcasts in a recycler view and opens the full player when one is
 * tapped. It picks one of two view models from the "SELF" argument. onViewCreated builds the
 * adapter with an item delegate whose listeners handle playback, the overflow menu and sharing,
 * then watches the view model's page and error streams to switch between the list and the empty
 * state. If the viewer is pulling a live stream, the player is opened for result with request 899,
 * and onActivityResult then resumes that live media on RESULT_OK.
 */
package app.playlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import app.analytics2.EventSource
import app.bindingadapters.addPositionListener
import app.chat.PlayerViewModel
import app.login.StreamState
import app.login.UserRepository
import app.profile.PlayListViewModel
import app.profile.ProfileContract
import app.profile.ProfileViewModel
import app.share.ShareDialog
import app.ui.binding.FragmentPlaylistBinding
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.joinLines

import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.media.player.FullPlayerActivity

import logging.Logger

import toast.ToastEvent

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class PlaylistFragment : BaseFragment() {
    /**
     * Falls back to false when there are no arguments or the key is missing.
     */
    private val isSelfArgument by lazy { arguments?.getBoolean("SELF", false) ?: false }
    /**
     * Is null when there are no arguments; it is passed unchanged to the view model factory and
     * compared against each podcast's author id.
     */
    private val userArgument by lazy { arguments?.getParcelable<UserDto>("USER") }
    /**
     * Is called before each item tap is handled. It is kept only as a field and is not written to
     * the arguments bundle.
     */
    private var onReplayClicked: (() -> Unit)? = null

    /**
     * Is used only in onActivityResult, to restart the live stream's media.
     */
    private val mediaRepository by inject<PlayerViewModel>()
    /**
     * Is lazy, so the choice is made on first use, after newInstance has set the arguments.
     * ProfileViewModel serves the viewer's own list and PlayListViewModel serves anyone else's;
     * both receive userArgument.
     */
    private val playlistViewModel: ProfileContract by lazy { if (isSelfArgument) getViewModel<ProfileViewModel> { parametersOf(userArgument) } else getViewModel<PlayListViewModel> { parametersOf(userArgument) } }

    /**
     * Is assigned in onViewCreated; showPodcasts reads it, so observers must not fire before that.
     */
    private lateinit var playlistAdapter: MultiTypeAdapter

    companion object FACTORY {
        fun newInstance(
                userDto: UserDto,
                displaySelf: Boolean,
                onReplayClicked: (() -> Unit)? = null
        ) = PlaylistFragment().apply {
            // These keys must match the ones read by isSelfArgument and userArgument.
            arguments = Bundle().apply {
                putParcelable("USER", userDto)
                putBoolean("SELF", displaySelf)
            }
            this.onReplayClicked = onReplayClicked
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("onActivityResult request:$requestCode ,result:$resultCode ,data:$data")
        // 899 is the request code passed to startActivityForResult in the item click listener; any
        // other result code is ignored.
        if (requestCode == 899 && resultCode == Activity.RESULT_OK) {
            // Media restarts only if the state is still a PullState with a non-null liveDto; each
            // failed step is logged as a warning.
            val userRepos = getUserModel()
            (userRepos.liveState as? StreamState.PullState)?.let { state ->
                state.liveDto?.let {
                    mediaRepository.playMedia(it)
                } ?: run {
                    Logger.warning("liveDto is null")
                }
            } ?: run {
                Logger.warning("cast myStreamState fail")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPlaylistBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutInflater = LayoutInflater.from(requireContext())
        playlistAdapter = MultiTypeAdapter(layoutInflater, 1,
                builderArgs = arrayOf(
                        PodcastItemDelegate(
                                displaySelf = isSelfArgument,
                                moreListener = ::onMoreBtnClicked,
                                clickListener = {
                                    onReplayClicked?.invoke()
                                    val userRepos = getUserModel()
                                    val userState = userRepos.liveState
                                    when (userState) {
                                        is StreamState.PushState -> {
                                            // While the user is pushing a live stream, replay
                                            // playback is refused with a toast and the tap ends
                                            // here; in any other state the podcasts are synced
                                            // before the player opens.
                                            showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(), "toast_cantusewhilelive")))
                                            return@PodcastItemDelegate
                                        }
                                        else -> playlistViewModel.syncPodcasts()
                                    }
                                    val intent = FullPlayerActivity.createIntent(
                                            context = requireContext(),
                                            podcastDto = it,
                                            fromUserList = userArgument?.id == it.author?.id,
                                            stopAfterLeave = userState is StreamState.PullState
                                    )
                                    if (userState is StreamState.PullState) {
                                        // In a pull state the player is told to stop after
                                        // leaving, so it is opened for result and onActivityResult
                                        // can resume the live media.
                                        startActivityForResult(intent, 899)
                                    } else startActivity(intent)
                                },
                                shareListener = ::showShareReplay
                        )
                ))
        with(requireBinding<FragmentPlaylistBinding>()) {
            playlistRecyclerView.adapter = playlistAdapter
            // Each callback from the position listener asks the view model to refresh.
            playlistRecyclerView.addPositionListener { playlistViewModel.refresh() }
            // Each page arrives as the list plus a hasNext flag. An empty list shows the empty
            // state and leaves the adapter's earlier items in place.
            playlistViewModel.podcastPage.observe(viewLifecycleOwner) { (result, hasNext) ->
                updateEmptyState(this, result.isEmpty())
                if (result.isEmpty().not()) {
                    showPodcasts(this, result, hasNext)
                }
            }
            // Any error shows the empty state and hides the list.
            playlistViewModel.error.observe(viewLifecycleOwner) {
                updateEmptyState(this, true)
            }
        }
    }

    private fun showPodcasts(binding: FragmentPlaylistBinding, result: List<PodcastDto>, hasNext: Boolean) {
        // Makes the list visible again after an earlier empty state, alongside the adapter update.
        binding.playlistRecyclerView.visibility = View.VISIBLE
        playlistAdapter.setItems(result, hasNext)
    }

    private fun updateEmptyState(binding: FragmentPlaylistBinding, empty: Boolean) {
        // The wording depends on whether the list belongs to the viewer.
        val text = if (isSelfArgument) listOf(
                getLocalizedString(requireContext(), "play_playlist_empty_title"),
                getLocalizedString(requireContext(), "play_playlist_empty_content")
        ) else listOf(
                getLocalizedString(requireContext(), "play_playlist_empty_others_title"),
                getLocalizedString(requireContext(), "play_playlist_empty_others_content")
        )
        binding.emptyTitle.text = joinLines(text)
        binding.emptyTitle.isVisible = empty
        binding.emptyIcon.isVisible = empty
        // isInvisible keeps the list's layout space, while the title and icon use isVisible, which
        // removes them from layout when hidden.
        binding.playlistRecyclerView.isInvisible = empty
    }

    private fun showShareReplay(podcastDto: PodcastDto) {
        // The region is null when there is no current user. The two strings are keys for the
        // replay share panel's title and content.
        ShareDialog.createPodcastDialog(getUserModel().currentUser?.streamerRegion,
                podcastDto,
                "sharepanel_title_replay",
                "sharepanel_sharecontent_replay",
                EventSource.Replay).showIn(parentFragmentManager)
    }

    private fun onMoreBtnClicked(podcastDto: PodcastDto) {
        AlertDialog.Builder(requireContext())
                .setItems(arrayOf(
                        getLocalizedString(requireContext(), "btn_share"),
                        getLocalizedString(requireContext(), "btn_delete")
                )) { _, which ->
                    when (which) {
                        // which follows the order of the item array: 0 is share, 1 is delete.
                        0 -> showShareReplay(podcastDto)
                        1 -> {
                            // Deletion needs a second confirmation; only its positive button calls
                            // deletePlay, and the null negative listener just closes the dialog.
                            AlertDialog.Builder(requireContext())
                                    .setMessage(getLocalizedString(requireContext(), "popup_delete_makesure_title"))
                                    .setPositiveButton(getLocalizedString(requireContext(), "btn_delete")) { _, _ ->
                                        playlistViewModel.deletePlay(podcastDto)
                                    }
                                    .setNegativeButton(getLocalizedString(requireContext(), "btn_cancel"), null)
                                    .show()
                        }
                    }
                }
                .setNegativeButton(getLocalizedString(requireContext(), "btn_cancel")) { _, _ ->

                }
                .show()
    }
}
