/*
 * Shows a bottom sheet listing the current listeners of a live room, fetched page by page from
 * LiveRepository. onCreate reads the room and the viewer's role from the arguments and builds the
 * paged source. onCreateView then inflates and stores the binding. onActivityCreated waits for the
 * first config, builds the adapter from AudienceItem rows and subscribes to the page and error
 * streams, which switch the sheet between loading, list and message views. Streamers of private
 * rooms also get an invite entry, and tapping a row opens the user's profile dialog.
 */
package live.audience

import admin.ui.ProfileFragment
import admin.ui.ProfileRole as ProfileViewState
import app.BindingBottomSheetFragment
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import app.bindingadapters.addPositionListener
import app.bindingadapters.setDebouncedClickListener
import app.ui.binding.AudienceFragmentBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.AudienceUser
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.search.InviteSearchActivity
import com.privolor.waveradio.util.customview.WaveErrorView.State
import config.ConfigRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class AudienceFragment : BindingBottomSheetFragment() {
    companion object {
        private const val BUNDLE_KEY_LIVE = "bundle_key_live"
        private const val BUNDLE_KEY_PROFILE_VIEW_STATE = "bundle_key_profile_view_state"

        /**
         * The room goes in as a Parcelable and the role as a Serializable, under the keys that
         * onCreate reads back through the two getters below.
         */
        fun newInstance(live: LiveDto, profileViewState: ProfileViewState) = AudienceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(BUNDLE_KEY_LIVE, live)
                putSerializable(BUNDLE_KEY_PROFILE_VIEW_STATE, profileViewState)
            }
        }

        /**
         * requireNotNull throws IllegalArgumentException when the bundle has no room.
         */
        fun getLiveFromArgs(args: Bundle): LiveDto =
                requireNotNull(args.getParcelable<LiveDto>(BUNDLE_KEY_LIVE))

        /**
         * The cast throws if the entry is missing or holds another type.
         */
        fun getViewStateFromArgs(args: Bundle): ProfileViewState =
                args.getSerializable(BUNDLE_KEY_PROFILE_VIEW_STATE) as ProfileViewState
    }

    /**
     * Koin resolves the repository when the fragment is constructed, while the config source is
     * resolved on first use.
     */
    private val api: LiveRepository = get()
    private val viewModel: ConfigRepository by inject()

    /**
     * These fields back the dimAmount and cancelable overrides below.
     */
    private var dimAlpha: Float = 0f
    private var dimEnabled: Boolean = true
    private var visible: Boolean = true

    private lateinit var liveDto: LiveDto
    private lateinit var state: ProfileViewState
    private lateinit var fetcher: PagedDataSource<AudienceUser>
    /**
     * Stays null until the first config arrives, so showResult reaches it with a safe call.
     */
    private var adapter: MultiTypeAdapter? = null

    override val dimAmount: Float get() = dimAlpha

    override fun isDialogCancelable(): Boolean = dimEnabled

    override fun isCancelable(): Boolean = dimEnabled

    /**
     * Hides the list and the loading view and shows the message view in the given state. It serves
     * both the empty list and connection errors.
     */
    private fun showState(binding: AudienceFragmentBinding, state: State) {
        binding.recyclerView.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.state = state
    }

    private fun showResult(binding: AudienceFragmentBinding, result: PagedDataSource.Data<AudienceUser>) {
        if (result.data.isNotEmpty()) {
            // hasNext is passed along with the users so the adapter knows more pages follow.
            adapter?.setItems(result.data, result.hasNext)
            binding.recyclerView.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE
            binding.errorView.visibility = View.GONE
        } else if (result.data.isEmpty()) {
            // An empty result replaces the list with a hint message in the message view.
            showState(
                    binding,
                    State.CustomIconAndColor(
                            "live_room_listenerpanel_hint_nolistener",
                            R.color.audience_panel_empty_state_hint_text,
                            "",
                            0,
                            R.drawable.bg_new_empty_widget
                    )
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getBinding<AudienceFragmentBinding>().apply {
            // The invite entry shows only when the viewer is the streamer and the room is private;
            // the click listener is attached under the same condition.
            inviteTextView.visibility = if (state == ProfileViewState.STREAMER && liveDto.isPrivateRoom) View.VISIBLE else View.GONE

            if (state == ProfileViewState.STREAMER && liveDto.isPrivateRoom) {
                inviteTextView.setDebouncedClickListener {
                    requireActivity().let { InviteSearchActivity.start(it, liveDto) }
                }
            }

            // take(1) builds the adapter once from the first config, so later config emissions do
            // not rebuild the rows.
            disposables.add(viewModel.observeConfig().take(1)
                    .subscribe { config ->
                        val inflater = LayoutInflater.from(context)
                        adapter = MultiTypeAdapter(
                            inflater,
                            1,
                            arrayOf(AudienceItem(config) { user ->
                                ProfileFragment
                                        .newInstance(user.id, state, false, liveDto.id, liveDto.streamer.id, isAdmin = liveDto.audienceInfo?.isLiveRoomAdmin == true, showAdminOption = true)
                                        .showDialog(requireActivity().supportFragmentManager)
                            })
                        )
                        recyclerView.adapter = adapter
                        // Each callback from the position listener asks the fetcher for the next
                        // page.
                        recyclerView.addPositionListener { fetcher.loadNextPage() }

                        // The RxJava 3 stream goes through a LATEST Flowable into an RxJava 2
                        // Observable. The first value is dropped, so only later emissions replace
                        // the loading view.
                        disposables.add(io.reactivex.Observable.fromPublisher(fetcher.getData().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)).skip(1).subscribe { showResult(this, it) })
                        // Any error from the fetcher replaces the list with the NoConnection
                        // state.
                        disposables.add(io.reactivex.Observable.fromPublisher(fetcher.errors().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)).subscribe { showState(this, State.NoConnection) })
                    })
            // Runs straight after the config subscription is set up, so loading shows until a
            // result or error arrives.
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveDto = getLiveFromArgs(requireArguments())
        state = getViewStateFromArgs(requireArguments())
        // Maps a page number to a Single of that page of this room's current audience; liveDto
        // must already be set here.
        fetcher = PagedDataStore({ page ->
            io.reactivex.rxjava3.core.Single.fromPublisher(api.fetchCurrentAudiences(liveId = liveDto.id, page = page).toFlowable())
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = AudienceFragmentBinding.inflate(inflater, container, false).run {
        // Stores the binding for getBinding in onActivityCreated, which runs after this method.
        setBinding(this)
        root
    }
}
