/*
 * Shows the screen for a live stream that has ended: the host's avatar and name, follow, share,
 * playlist and close buttons, and a horizontal grid of recommended lives. The live-end user and
 * the recommendation list come from a PullStreamViewModel taken from the parent fragment's store,
 * while a FollowViewModel scoped to this fragment reports follow results through its UiState. The
 * user observer stores liveUser, which the throttled follow and share handlers read and ignore
 * until it is set. onViewCreated registers every observer before calling loadRecommendedLives, and
 * each click or impression is sent to eventBus as an analytic event.
 */
package live.end

import app.chat.showPayRoomCheck
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import app.analytics2.EventSource
import app.analytics2.FollowUserEventFrom
import app.analytics2.FollowUserImpressionEvents
import app.analytics2.LiveEndedClickEvent
import app.analytics2.LiveEndedImpressionEvent
import app.bindingadapters.KeyboardHelper
import app.live.FollowViewModel
import app.live.PullStreamViewModel
import app.share.ShareDialog
import app.ui.binding.FragmentLiveEndedBinding
import app.util.TextViewStyles
import app.util.getUserModel
import app.util.loadPlaceholderImage
import com.jakewharton.rxbinding3.view.clicks
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import java.util.concurrent.TimeUnit
import recommend.lives.RecommendLiveDelegate
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf

class LiveEndedFragment : BaseFragment() {

    companion object {
        /**
         * Takes no arguments, so every value shown comes from the view models; newInstance returns
         * the same kind of fresh instance.
         */
        fun create(): LiveEndedFragment {
            return LiveEndedFragment()
        }

        fun newInstance() = create()
    }

    private val liveEndedEventName: String = "wave_live_ended"
    private var liveUser: UserDto? = null
    /**
     * Resolved from requireParentFragment().viewModelStore, so the instance is shared with the
     * parent and this fragment must be nested in one; the host activity must be a WaveBaseActivity
     * because its coroutineContext is passed as the Koin parameter.
     */
    private val liveEndViewModel: PullStreamViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            PullStreamViewModel::class,
            requireParentFragment().viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            { parametersOf((requireActivity() as WaveBaseActivity).coroutineContext) }
        )
    }

    /**
     * Uses this fragment's own viewModelStore, so follow state is not shared with the parent and
     * is dropped with this fragment.
     */
    private val followViewModel: FollowViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            FollowViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    /**
     * Built on first access in onViewCreated, which needs an attached context. Tapping a
     * recommended live logs a click and opens that room through showPayRoomCheck with true.
     */
    private val adapter: MultiTypeAdapter by lazy {
        val adapter = MultiTypeAdapter(
            LayoutInflater.from(requireContext()),
            1,
            arrayOf(RecommendLiveDelegate {
                eventBus.logAnalyticEvent(
                    LiveEndedClickEvent("4")
                )
                (requireActivity() as WaveBaseActivity).showPayRoomCheck(
                    it,
                    true
                )
            })
        )
        adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLiveEndedBinding.inflate(inflater, container, false)
        // Stores the binding so that requireBinding, in onViewCreated and updateFollowButton, can
        // return it later.
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<FragmentLiveEndedBinding>()
        KeyboardHelper.instance.hideKeyboard(view)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        val columns = 4
        // The layout is horizontal, so a span here is a row inside a column: positions 0 to 3 give
        // 0/4 = 0 and take all 4 rows each, while position 5 gives 5/4 = 1 and shares a column
        // with three others.
        val layoutManager = GridLayoutManager(requireContext(), columns, RecyclerView.HORIZONTAL, false)
        // The first items take the full span, all later ones a single span.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position / columns >= 1) {
                    return 1
                }
                return columns
            }
        }
        binding.recyclerView.layoutManager = layoutManager

        val liveEndUser: LiveData<UserDto> = liveEndViewModel.getLiveEndUser()
        // Runs on each emission: it refreshes the header, re-enables share and logs a follow
        // impression again whenever the user is not followed.
        liveEndUser.observe(
            viewLifecycleOwner,
            Observer { user ->
                liveUser = user
                binding.avatarImageView.loadPlaceholderImage(user.avatarUrlMedium())
                binding.nameTextView.text = user.name
                updateFollowButton(user)
                binding.shareBtn.setEnabled(true)
                if (!user.isFollowing()) {
                    eventBus.logAnalyticEvent(
                        FollowUserImpressionEvents(
                            followUserEventFrom = FollowUserEventFrom.FromLiveRoom,
                            userId = user.id
                        )
                    )
                }
            }
        )
        binding.closeButton.setOnClickListener {
            eventBus.logAnalyticEvent(
                LiveEndedClickEvent("2")
            )
            // Close does not remove this fragment itself; it only logs and writes PlayingState
            // into the shared view model's timer10Min.
            liveEndViewModel.timer10Min.value = PullStreamViewModel.StreamState.PlayingState
        }
        // throttleFirst lets through only the first tap in each 500 ms window, so a double tap
        // sends one follow request; taps before the user loads are dropped.
        val followClicks = binding.followButton.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                if (liveUser != null) {
                    eventBus.logAnalyticEvent(
                        LiveEndedClickEvent("1")
                    )
                    followViewModel.follow(liveUser!!, null)
                }
            }
        // Kept in the fragment's disposables so the subscription can be disposed together with
        // them.
        followClicks.addTo(getDisposables())

        val shareClicks = binding.shareBtn.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                if (liveUser != null) {
                    eventBus.logAnalyticEvent(
                        LiveEndedClickEvent("3")
                    )
                    val userModel = getUserModel()
                    // Combines the signed-in user's streamerRegion, which may be null, with the
                    // ended live's host and shows the dialog in childFragmentManager.
                    ShareDialog.createHonorDialog(
                        userModel.user?.streamerRegion,
                        liveUser!!,
                        "sharepanel_title_recommend_liveendpage",
                        "sharepanel_sharecontent_liveendpage",
                        "",
                        EventSource.LiveEnd
                    ).showIn(childFragmentManager)
                }
            }
        shareClicks.addTo(getDisposables())

        val playlistClicks = binding.playlistButton.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Unlike follow and share, this handler has no null check and passes liveUser as
                // it is, which is null before the first user emission.
                PlaylistActivity.startWithUser(
                    requireContext(),
                    liveUser,
                    from = FollowUserEventFrom.FromLiveRoom
                )
            }
        playlistClicks.addTo(getDisposables())


        val uiStateLiveData: LiveData<FollowViewModel.UiState> = followViewModel.uiState
        uiStateLiveData.observe(
            viewLifecycleOwner,
            Observer { state ->
                when (state) {
                    is FollowViewModel.UiState.FollowSuccess -> {
                        binding.followButton.visibility = View.GONE
                        showToast(state.type)
                    }

                    is FollowViewModel.UiState.SignInRequired -> {
                        val signInIntent = SignInActivity.createIntent(requireContext(), 0)
                        startActivity(signInIntent)
                    }

                    else -> {
                    }
                }
            }
        )

        val recommendLives = liveEndViewModel.getRecommendLives()
        recommendLives.observe(
            viewLifecycleOwner,
            Observer { items ->
                val isEmpty = items.isEmpty()
                // Share is shown only when the list is empty, while the recommendation group is
                // shown only when it is not. An empty update leaves the adapter's earlier items in
                // place because setItems runs only for a non-empty list.
                binding.shareBtn.visibility = if (isEmpty) View.VISIBLE else View.GONE
                binding.recommendViewsGroup.visibility = if (!isEmpty) View.VISIBLE else View.GONE
                if (!isEmpty) {
                    eventBus.logAnalyticEvent(
                        LiveEndedImpressionEvent("4")
                    )
                    adapter.setItems(items, false)
                    TextViewStyles.setLocalizedText(
                        binding.recommendLiveTitleTv,
                        "live_room_resultpage_recommend"
                    )
                }
            }
        )
        // Called after every observer is registered; results reach the screen only through
        // getRecommendLives.
        liveEndViewModel.loadRecommendedLives()

    }

    private fun updateFollowButton(user: UserDto) {
        val binding = requireBinding<FragmentLiveEndedBinding>()
        // Compares followState directly, while the impression check above uses isFollowing(); a
        // Following user gets a hidden and disabled button.
        val isFollow = user.followState == UserDto.FollowState.Following
        binding.followButton.setEnabled(!isFollow)
        binding.followButton.visibility = (if (!isFollow) View.VISIBLE else View.GONE)
    }

    /**
     * The JVM name is changed so this private getter cannot clash with a getter generated for the
     * disposables property.
     */
    @JvmName("getDisposablesOf")
    private fun getDisposables() = disposables

    override fun getDefaultId(): String {
        return liveEndedEventName
    }

    override fun getDefaultIds(): List<String> {
        // Clears the list returned by the parent in place, fills it with the single id "3" and
        // returns that same list object.
        val list = super.getDefaultIds() as MutableList<String>
        list.clear()
        list.add("3")
        return list
    }
}

/**
 * Yields its receiver unchanged, so instance and KeyboardHelper refer to the same object.
 */
private val KeyboardHelper.instance get() = this
