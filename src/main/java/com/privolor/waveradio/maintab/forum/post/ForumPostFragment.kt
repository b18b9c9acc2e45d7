/*
 * Shows one forum post with its comment list, a reply box and follow, like, gift, report and
 * delete actions. onViewCreated reads the post from the arguments that newInstance writes and
 * stores it in forumPost. It then calls bindPost to build the adapter and wire the views, calls
 * observeViewModel to push view model output into the list and buttons, and finally loads the
 * first page of comments. View events are Rx subscriptions collected in disposables, while view
 * model output arrives through LiveData bound to viewLifecycleOwner.
 */
package com.privolor.waveradio.maintab.forum.post

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import app.analytics2.FollowUserEventFrom
import app.analytics2.FollowUserImpressionEvents
import app.api.ApiAction
import app.bindingadapters.addPositionListener
import app.bindingadapters.scrollToEnd
import app.di.ImageLoader
import app.events.FollowActionEvent
import app.forum.ui.ArticleLikeItemFactory
import app.forum.ui.ForumCommentItemFactory
import app.forum.ui.ForumPostViewModel
import app.forum.ui.ImageArticleItemFactory
import app.forum2.ForumDisplayItem
import toast.ToastEvent
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import app.report.ReportMenuModel
import app.report.asRx3
import app.ui.binding.ForumPostBinding
import app.forum2.ensureQualifiedLogin
import app.util.collapseBlankLines
import app.util.getLocalizedString
import app.util.DateFormatter
import app.util.getUserModel
import app.util.loadCircleImage
import app.util.showItemOptionsDialog
import app.util.throttleClicks
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ImageArticle
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.message.chatroom.ChatInputView.ChatInputAction.FocusAction
import com.privolor.waveradio.message.chatroom.ChatInputView.ChatInputAction.GiftAction
import com.privolor.waveradio.message.chatroom.ChatInputView.ChatInputAction.Send
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.util.data.ViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ForumPostFragment : BaseFragment(), ImageViewerLauncher {

    /**
     * Koin creates the view model lazily, passing forumPost as its parameter. The lambda reads the
     * lateinit field on first access, so touching viewModel before onViewCreated assigns forumPost
     * throws.
     */
    private val viewModel: ForumPostViewModel by viewModel {
        parametersOf(forumPost)
    }
    /**
     * Assigned in bindPost; the commentsLiveData observer in observeViewModel relies on it already
     * existing.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Keeps the last gift dialog so showGiftDialog can dismiss it before opening a new one.
     */
    private var giftDialog: GiftDialogWrapperFragment? = null

    /**
     * Set in onViewCreated from the arguments and read by the view model factory, showGiftDialog
     * and onResume.
     */
    private lateinit var forumPost: ForumPost

    override fun getDefaultId(): String = SCREEN_NAME

    private fun finishActivity() {
        requireActivity().finish()
    }

    /**
     * If the first image has no origin, nothing opens; otherwise the viewer gets a one-element
     * list plus the author's id.
     */
    private fun openImage(imageArticle: ImageArticle) {

        // only the first image is opened
        val origin = imageArticle.images[0].origin ?: return

        launchImageViewer(
            listOf(origin),
            imageArticle.author.id
        )
    }

    private fun bindPost(binding: ForumPostBinding, forumPost: ForumPost) {

        // prepare adapter
        this.adapter = MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(ArticleLikeItemFactory(::likeUnlikePost),
            ImageArticleItemFactory({ openImage(it) }, ::likeUnlikePost),
            ForumCommentItemFactory { user -> PlaylistActivity.start(requireContext(), user, followUserEventFrom = FollowUserEventFrom.FromForum) })
        ).apply {
            // The list starts with only the post itself; the commentsLiveData observer later
            // replaces it with the post followed by its comments.
            setItems(listOf(ForumDisplayItem.toDisplayItem(forumPost)), false)
        }

        // Every click subscription goes into disposables so it is released along with the
        // fragment's other subscriptions.
        binding.backButton.throttleClicks().subscribe {
            finishActivity()
        }.addTo(disposables)

        // Avatar and name clicks are merged so one subscription opens the author's playlist screen
        // for both.
        Observable.merge(binding.avatarImageView.throttleClicks(), binding.nameTextView.throttleClicks())
            .subscribe {
                PlaylistActivity.start(requireContext(), forumPost.author, followUserEventFrom = FollowUserEventFrom.FromForum)
            }
            .addTo(disposables)

        forumPost.author.apply {
            binding.avatarImageView.loadCircleImage(this.avatarUrl())
            val frameUrl = this.avatarFrameUrl()
            // The frame is loaded only when the author has a frame URL; otherwise emptyIcon is
            // left as it is.
            if (frameUrl != null) {
                ImageLoader.with(this@ForumPostFragment)
                    .asBitmap()
                    .load(frameUrl)
                    .into(binding.emptyIcon)
            }
            binding.nameTextView.text = this.name
        }

        binding.statusText.text = DateFormatter.formatDate(forumPost.createdAt, requireContext())

        // Pull-to-refresh reloads comments; the spinner is cleared by either the commentsLiveData
        // or the viewStateLiveData observer.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadComments()
        }

        // set up list
        binding.singlePostRecyclerView.apply {
            adapter = this@ForumPostFragment.adapter
            addPositionListener {
                viewModel.refresh()
            }
        }

        // set up message input
        binding.reportBtn.throttleClicks().subscribe {
            // The report button opens the options dialog built in reportPost, which can also lead
            // to deletePost.
            reportPost(forumPost)
        }.addTo(disposables)

        // A post takes gifts, as a private chat does
        binding.inputView.enableGiftButton = true
        binding.inputView.showSendAndGift()
        binding.inputView.setupBackgroundColor(R.color.black)
        binding.inputView.setHint(requireContext().getLocalizedString("forum_postpage_hint_reply"))

        binding.inputView.chatInputViewState.subscribe {
            when (it) {
                is Send -> {
                    // A message is posted only when ensureQualifiedLogin returns true, and blank
                    // lines are collapsed before sending.
                    if (ensureQualifiedLogin()) {
                        viewModel.postComment(it.message.collapseBlankLines())
                    }
                }

                FocusAction -> {
                    // Focusing the input only triggers the login check; its result is ignored
                    // here.
                    ensureQualifiedLogin()
                }

                is GiftAction -> showGiftDialog()
                else -> {}
            }
        }.addTo(disposables)

        // isPopUpKeyboard returns false when there are no arguments, so the input gets focus only
        // when the caller asked for it.
        if (isPopUpKeyboard(arguments)) binding.inputView.requestCommentFocus()
    }

    private fun showGiftDialog() {
        // Gifting needs a qualified login; without it, no dialog is created and any earlier dialog
        // stays as it is.
        if (!ensureQualifiedLogin()) return
        // dismiss last dialog before showing the other
        giftDialog?.dismiss()
        giftDialog = GiftDialogWrapperFragment.create(forumPost)
        giftDialog?.showDialog(childFragmentManager)
    }

    private fun observeViewModel(binding: ForumPostBinding) {
        // Each emission rebuilds the whole list from the post's display items plus state.data; for
        // example, one post item and 10 comments give 11 items. state.hasNext is passed along with
        // them.
        viewModel.commentsLiveData.observe(viewLifecycleOwner) { (post, state) ->
            binding.refreshLayout.isRefreshing = false
            val items = ForumDisplayItem.toDisplayItems(listOf(post)) + state.data
            adapter.updateItems(items, state.hasNext)
        }
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = false
        }
        // A failed post shows the error message as a toast, and a success scrolls to the last
        // item. Any other state is ignored.
        viewModel.postViewState.observe(viewLifecycleOwner) { state ->
            if (state is ViewState.Fail) {
                showToast(ToastEvent.ActionType.ToastMessage(state.errorMsg))
            } else if (state is ViewState.Success<*>) {
                binding.singlePostRecyclerView.scrollToEnd()
            }
        }

        viewModel.followState.observe(viewLifecycleOwner) {
            if (it == UserDto.FollowState.Following) {
                // INVISIBLE hides the button while keeping its space in the layout.
                binding.followBtn.visibility = View.INVISIBLE
            } else {
                binding.followBtn.visibility = View.VISIBLE
                eventBus.logAnalyticEvent(FollowActionEvent("1"))
            }
        }
    }

    /**
     * Holds the viewer for ImageViewerLauncher; onDestroyView releases it.
     */
    override var viewer: ImageViewer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is registered with setViewBinding so that requireBinding in onViewCreated
        // can retrieve it.
        return ForumPostBinding.inflate(inflater, container, false).also {
            setViewBinding(it)
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViewer()
    }

    override fun onResume() {
        super.onResume()

        // The impression event is logged on every resume for as long as the author is not
        // followed.
        if (!forumPost.author.isFollowing()) {
            eventBus.logAnalyticEvent(FollowUserImpressionEvents(followUserEventFrom = FollowUserEventFrom.FromForum, userId = forumPost.author.id))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val forumPost = getForumPost(arguments)
        // Without a post, the activity is closed and no binding, observation or loading takes
        // place.
        if (forumPost == null) {
            finishActivity()
            return
        }

        val binding = requireBinding() as ForumPostBinding
        // bind to first UI
        this.forumPost = forumPost
        bindPost(binding, forumPost)

        // observe view model
        observeViewModel(binding)

        // init view
        binding.followBtn.throttleClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { SignInActivity.getSignInSingle(requireActivity()) }
            .subscribeBy(onNext = { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Each follow click first runs the sign-in flow through flatMap. Only a
                    // RESULT_OK result follows the author, shows the toast and logs the event; any
                    // other result does nothing.
                    viewModel.followAuthor()
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_followed")))
                    eventBus.logAnalyticEvent(FollowActionEvent("2"))
                }
            })
            .addTo(disposables)

        // load first page
        viewModel.loadComments()
    }

    /**
     * Runs the sign-in flow, then sends the opposite of the item's current like state; for
     * example, isLiked true sends false. An error from the sign-in stream shows the login error
     * toast.
     */
    private fun likeUnlikePost(forumPost: ForumPost) {
        SignInActivity.getSignInSingle(requireActivity())
            .subscribeBy(
                onError = {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_loginerror")))
                },
                onNext = { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        viewModel.toggleLike(!forumPost.isLiked, forumPost)
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * Results other than RESULT_OK are filtered out, so no delete request is sent. After a
     * successful delete, the fragment shows a toast and closes the activity. An error from either
     * the sign-in or the delete request shows the login error toast.
     */
    private fun deletePost(forumPost: ForumPost) {
        SignInActivity.getSignInSingle(requireActivity())
            .filter {
                it.resultCode == Activity.RESULT_OK
            }
            .flatMapSingle {
                viewModel.deletePostRequest(forumPost)
            }
            .subscribeBy(
                onError = {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_loginerror")))
                },
                onNext = {
                    showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_deleted")))
                    finishActivity()
                })
            .addTo(disposables)
    }

    private fun reportPost(forumPost: ForumPost) {
        // A delete callback handed to the options dialog; deletion runs only if the dialog calls
        // it.
        val ite = {
            deletePost(forumPost)
        }

        // The fragment's disposables are passed to the dialog through asRx3, along with the report
        // action for this post's id.
        showItemOptionsDialog(ReportMenuModel(getUserModel(), forumPost.author.id, ApiAction.ReportPost(forumPost.postId)), disposables.asRx3(), ite)
    }


    companion object {
        /**
         * Writes the two argument keys that getForumPost and isPopUpKeyboard read back.
         */
        fun newInstance(forumPost: ForumPost, isPopUpKeyboard: Boolean): ForumPostFragment {
            return ForumPostFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable(BUNDLE_KEY_FORUM_POST, forumPost)
                    putBoolean(IS_POP_UP_KEYBOARD, isPopUpKeyboard)
                }
            }
        }

        private const val BUNDLE_KEY_FORUM_POST = "bundle_key_forum_post"

        private const val IS_POP_UP_KEYBOARD = "is_pop_up_keyboard"

        /**
         * Returned by getDefaultId as the fragment's default id.
         */
        private const val SCREEN_NAME = "wave_forum_post_comment"

        fun isPopUpKeyboard(arguments: Bundle?): Boolean {
            return arguments?.getBoolean(IS_POP_UP_KEYBOARD) ?: false
        }

        /**
         * Returns null when there are no arguments or no post is stored under the key, which makes
         * onViewCreated close the activity.
         */
        fun getForumPost(arguments: Bundle?): ForumPost? {
            return arguments?.getParcelable<ForumPost>(BUNDLE_KEY_FORUM_POST)
        }
    }
}
