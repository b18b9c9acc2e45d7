/*
 * Shows one forum category's posts in a paged, pull-to-refresh list and, unless fetchMe is set, a
 * four-column grid of recommended live rooms above it. newInstance writes the category and fetchMe
 * flag into arguments, which are read lazily and passed to the Koin view model. onViewCreated must
 * run setupViews before registerObservers, because the observers call setItems on the lateinit
 * adapters that setupViews creates. Liking and deleting go through a sign-in flow first, and every
 * Rx subscription here is added to disposables. The app bar offset listener is attached in
 * onResume and removed in onPause, and it decides whether pull-to-refresh is enabled.
 */
package app.forum2

import app.chat.showPayRoomCheckForLive
import app.adapter.items.MultiTypeAdapter
import app.analytics2.ForumPosition4Event
import app.report.MessageDialog
import app.analytics2.FirebaseEventLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiAction
import app.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.forum.Article
import com.privolor.waveradio.dto.forum.ForumCategory
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ImageArticle
import com.privolor.waveradio.maintab.forum.post.ForumSinglePostContainerActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import app.bindingadapters.DiffItem
import databinding.ForumPageBinding
import decoration.ItemSpacingDecoration
import app.adapter.items.LoadMoreDelegate
import app.report.ReportMenuModel
import app.report.asRx3
import app.analytics2.ImpressionEvent
import app.analytics2.LiveEnterEvent
import toast.ToastEvent
import app.bindingadapters.addPositionListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recommend.lives.RecommendLiveDelegate
import recommend.lives.RecommendLivesItem
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.showItemOptionsDialog
import java.util.concurrent.TimeUnit

class ForumListFragment : BaseFragment() {
    private lateinit var recommendLiveAdapter: MultiTypeAdapter
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Null when the parent fragment is not a CategorySource; the safe calls in registerObservers
     * then skip the reselection subscription.
     */
    private val wrapperFragment: CategorySource? get() = parentFragment as? CategorySource
    private val binding: ForumPageBinding get() = viewBinding as ForumPageBinding

    /**
     * emptySubject emits only in fetchMe mode, once per posts page, with true when the mapped list
     * is empty; recommendRefreshSubject lets outside code trigger a live-room reload and is only
     * subscribed when fetchMe is false.
     */
    val emptySubject: PublishSubject<Boolean> = PublishSubject.create()
    val recommendRefreshSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Lazy, so arguments are read on first use; missing or wrong-typed arguments fall back to
     * ForumCategory.HOT and false through readCategory and readFetchMe.
     */
    private val category: ForumCategory by lazy { readCategory(arguments) }
    private val fetchMe: Boolean by lazy { readFetchMe(arguments) }

    private val viewModel: ForumCategoryViewModel by viewModel { parametersOf(category, fetchMe) }
    private val eventLogger: FirebaseEventLogger by inject()

    /**
     * Starts at -1, so refresh stays disabled until the offset listener reports 0.
     */
    private var appBarOffset = -1

    // Pull-to-refresh is only allowed while the app bar is fully expanded
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { _, offset ->
        appBarOffset = offset
        setRefreshEnabled(offset == 0)
    }

    /**
     * The filter drops any sign-in result that is not OK, so the delete request runs only after a
     * successful sign-in. An error from either the sign-in or the delete call shows the
     * login-error toast.
     */
    private fun deletePost(post: ForumPost) {
        SignInActivity.signIn(requireActivity())
            // -1 is Activity.RESULT_OK
            .filter { result -> result.resultCode == -1 }
            .flatMapSingle { viewModel.deletePost(post) }
            .subscribeBy(
                onError = {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_loginerror")))
                },
                onNext = {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_deleted")))
                }
            )
            .addTo(disposables)
    }

    private fun setRefreshEnabled(enable: Boolean) {
        // Also checking appBarOffset means a caller passing true still cannot enable refresh while
        // the app bar is partly collapsed; for example, offset -40 keeps it disabled.
        binding.swipeRefresh?.isEnabled = enable && appBarOffset == 0
    }

    private fun toggleLike(post: ForumPost) {
        SignInActivity.signIn(requireActivity())
            .subscribeBy(
                onError = {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_loginerror")))
                },
                onNext = { result ->
                    // -1 is Activity.RESULT_OK
                    if (result.resultCode == -1) {
                        // Sends the negation of the isLiked value held by the bound item, so a
                        // post shown as liked is sent as false.
                        viewModel.updateLikeState(!post.isLiked, post)
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * The delete callback passed here is the only route into deletePost.
     */
    private fun showOptions(post: ForumPost) {
        showItemOptionsDialog(
            ReportMenuModel(getUserModel(), post.author.id, ApiAction.Post(post.postId)),
            disposables.asRx3()
        ) { deletePost(post) }
    }

    private fun ForumPageBinding.registerObservers() {
        if (!fetchMe) {
            // Each reselection is delayed 500 ms and moved to the main thread. Only an emission
            // equal to this fragment's category refreshes and scrolls, so sibling category pages
            // ignore it.
            wrapperFragment?.categoryReselected()
                ?.delay(500L, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { reselected ->
                    if (category == reselected) {
                        // Posting to the recycler queues the refresh and scroll to run later on
                        // the main thread rather than inside the subscriber call.
                        forumRecycler.post {
                            viewModel.refresh()
                            forumRecycler.smoothScrollToPosition(0)
                        }
                    }
                }
                ?.addTo(disposables)
            recommendRefreshSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { viewModel.loadRecommendedLives() })
                .addTo(disposables)
        }
        // Each page replaces the adapter's items and stops the refresh spinner; page.hasNext is
        // passed to the adapter together with the items.
        viewModel.posts.observe(viewLifecycleOwner) { page ->
            swipeRefresh.isRefreshing = false
            @Suppress("UNCHECKED_CAST")
            val items = ForumDisplayItem.toDisplayItems(page.data).toMutableList() as MutableList<DiffItem<*>>
            adapter.setItems(items, page.hasNext)
            if (fetchMe) {
                emptySubject.onNext(items.isEmpty())
            }
        }
        recommendLiveRecycler.isVisible = !fetchMe
        if (!fetchMe) {
            viewModel.liveRooms.observe(viewLifecycleOwner) { lives ->
                swipeRefresh.isRefreshing = false
                // hasNext is always false for the live grid, so it has no further pages.
                recommendLiveAdapter.setItems(lives.map { RecommendLivesItem(it) }, false)
            }
        }
    }

    private fun ForumPageBinding.setupViews() {
        recommendLiveAdapter = MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(RecommendLiveDelegate { liveDto: LiveDto ->
                (requireActivity() as BaseRadioActivity).showPayRoomCheckForLive(liveDto.id)
                eventLogger.logAnalyticEvent(LiveEnterEvent(liveDto.id, liveDto.streamer.id))
            })
        )
        // Both article delegates get the same callbacks. The author tap opens the author's
        // playlist when authorLiveId is empty; otherwise it logs ForumPosition4Event and opens the
        // pay-room check for that live. The two startWithPost callbacks differ only in their
        // boolean argument.
        adapter = MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(LoadMoreDelegate(1),
            ArticleViewHolderFactory(
                { article: ImageArticle ->
                    if (article.authorLiveId.isEmpty()) {
                        PlaylistActivity.start(requireContext(), article.author)
                    } else {
                        eventLogger.logAnalyticEvent(ForumPosition4Event)
                        (requireActivity() as BaseRadioActivity).showPayRoomCheckForLive(article.authorLiveId)
                    }
                },
                { article: ImageArticle ->
                    ForumSinglePostContainerActivity.startWithPost(requireActivity(), article, false)
                },
                { article: ImageArticle -> showOptions(article) },
                { showInfoDialog() },
                { article: ImageArticle ->
                    ForumSinglePostContainerActivity.startWithPost(requireActivity(), article, true)
                },
                { article: ImageArticle -> toggleLike(article) },
                eventLogger,
                fetchMe
            ),
            ArticleDelegate(
                { article: Article ->
                    if (article.authorLiveId.isEmpty()) {
                        PlaylistActivity.start(requireContext(), article.author)
                    } else {
                        eventLogger.logAnalyticEvent(ForumPosition4Event)
                        (requireActivity() as BaseRadioActivity).showPayRoomCheckForLive(article.authorLiveId)
                    }
                },
                { article: Article ->
                    ForumSinglePostContainerActivity.startWithPost(requireActivity(), article, false)
                },
                { article: Article -> showOptions(article) },
                { showInfoDialog() },
                { article: Article ->
                    ForumSinglePostContainerActivity.startWithPost(requireActivity(), article, true)
                },
                { article: Article -> toggleLike(article) },
                eventLogger,
                fetchMe
            )),
            emptyState = category.emptyState
        )
        // Both modes refresh the posts; only the non-fetchMe page also reloads recommended lives.
        swipeRefresh.setOnRefreshListener {
            if (fetchMe) {
                viewModel.refresh()
            } else {
                viewModel.refresh()
                viewModel.loadRecommendedLives()
            }
        }
        recommendLiveRecycler.apply {
            adapter = recommendLiveAdapter
            itemAnimator = null
            layoutManager = GridLayoutManager(requireContext(), 4)
        }
        forumRecycler.apply {
            adapter = this@ForumListFragment.adapter
            addItemDecoration(ItemSpacingDecoration())
            itemAnimator = null
            // The position listener calls viewModel.loadMore, which is how further pages are
            // requested.
            addPositionListener { viewModel.loadMore() }
        }
    }

    private fun showInfoDialog() {
        MessageDialog.createReviewingDialog(true).showDialog(parentFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ForumPageBinding.inflate(inflater, container, false).run {
            setViewBinding(this)
            root
        }
    }

    override fun onPause() {
        super.onPause()
        val pageBinding = binding
        // Removed here and re-added in onResume so the listener is attached only while the
        // fragment is resumed.
        pageBinding.appBar?.removeOnOffsetChangedListener(offsetListener)
        // Stop the item animations of the visible recommended lives
        recommendLiveAdapter.items.forEachIndexed { index, _ ->
            pageBinding.recommendLiveRecycler.findViewHolderForAdapterPosition(index)
                ?.itemView
                ?.findViewById<View>(2131361960)
                ?.clearAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.appBar?.addOnOffsetChangedListener(offsetListener)
        if (!fetchMe) {
            eventLogger.logAnalyticEvent(ImpressionEvent("wave_forum", category.eventPosition))
            // Rebinds the live grid, whose item animations onPause cleared; the impression event
            // is logged on every resume of a non-fetchMe page.
            recommendLiveAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pageBinding = binding
        pageBinding.setupViews()
        pageBinding.registerObservers()
    }

    companion object {
        /**
         * The keys written here must match the ones used by readCategory and readFetchMe.
         */
        fun newInstance(type: ForumCategory, fetchMe: Boolean): ForumListFragment {
            val fragment = ForumListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("forum_type", type)
                putBoolean("FETCH_ME", fetchMe)
            }
            return fragment
        }

        fun readFetchMe(args: Bundle?): Boolean = args?.getBoolean("FETCH_ME", false) ?: false

        fun readCategory(args: Bundle?): ForumCategory =
            args?.getSerializable("forum_type") as? ForumCategory ?: ForumCategory.HOT
    }
}
