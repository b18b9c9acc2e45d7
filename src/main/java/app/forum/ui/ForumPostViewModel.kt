/*
 * Holds the state of a forum post screen: the post, its paged comments, the loading state, the
 * author's follow state and the result of posting a comment. Each comment page from
 * ForumCommentFeed is paired with the current post in commentsLiveData. setPost replaces the
 * stored post with results from fetches, like or unlike calls and repository updates, and
 * republishes it with the last comment page. Rx subscriptions are added to disposables, and the
 * feed is disposed on its own in onCleared.
 */
package app.forum.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowUserActionEvents
import app.analytics2.FollowUserEventFrom
import app.bindingadapters.NetworkState
import app.bindingadapters.PagedDataSource.Data as PageState
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.forum.ForumContentRequest
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ForumPostComment
import com.privolor.waveradio.util.data.ViewState
import forum.ForumRepository
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * forumPost is a var because setPost replaces it, so later follow, comment and fetch requests use
 * the latest copy.
 */
class ForumPostViewModel(
    private var forumPost: ForumPost,
    private val userApiClient: UserApiClient,
    private val forumApiClient: ForumRepository,
    val domainExceptionParser: DomainExceptionParser,
    private val meRepository: app.login.UserRepository,
    private val firebaseAnalytics: FirebaseEventLogger,
) : DisposableViewModel(), KoinComponent {

    /**
     * Injected lazily through Koin and used only to resolve localized error strings.
     */
    private val application: Application by inject<Application>()

    private val postLoader = ForumCommentFeed(forumPost, forumApiClient)
    private val postLiveData = MutableLiveData<Pair<ForumPost, PageState<ForumPostComment>>>()
    private val viewStateLiveDataMutable = MutableLiveData<NetworkState>()
    val viewStateLiveData: LiveData<NetworkState> = viewStateLiveDataMutable
    val commentsLiveData: LiveData<Pair<ForumPost, PageState<ForumPostComment>>> = postLiveData
    val followState = MutableLiveData<UserDto.FollowState>()

    private val viewStateMutable = MutableLiveData<ViewState>()
    val postViewState: LiveData<ViewState> = viewStateMutable

    init {
        // The feed streams are converted to a Flowable that keeps only the latest item under
        // backpressure, then wrapped as an io.reactivex Observable so the subscription can join
        // disposables. An empty page maps to successEmpty and any other page maps to success.
        io.reactivex.Observable.fromPublisher(postLoader.getData().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)).subscribe {
            postLiveData.value = forumPost to it
            if (it.data.isEmpty()) {
                viewStateLiveDataMutable.value = NetworkState.successEmpty()
            } else {
                viewStateLiveDataMutable.value = NetworkState.success()
            }
        }.addTo(disposables)
        io.reactivex.Observable.fromPublisher(postLoader.errors().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)).subscribe {
            viewStateLiveDataMutable.value = NetworkState.failed(it.message)
        }.addTo(disposables)
        // Keeps the shown post in sync with updates published by the forum API
        forumApiClient.postUpdateSubject.subscribe {
            // Repository updates go through with followStateOnly false, so both the post pairing
            // and the follow state are republished.
            setPost(it)
        }.addTo(disposables)
    }

    /**
     * The Single is returned unsubscribed, so the caller starts the delete and owns the
     * subscription.
     */
    fun deletePostRequest(post: ForumPost): Single<Unit> =
        forumApiClient.deletePost(post.postId)

    fun followAuthor() {
        userApiClient.followUser(forumPost.author)
            .subscribeBy {
                firebaseAnalytics.logAnalyticEvent(
                    FollowUserActionEvents(
                        followUserEventFrom = FollowUserEventFrom.FromForum,
                        userId = forumPost.author.id
                    )
                )
                followState.value = UserDto.FollowState.Following
            }.addTo(disposables)
    }

    fun toggleLike(newLikeState: Boolean, post: ForumPost) {
        if (newLikeState) {
            forumApiClient.likePost(post)
        } else {
            forumApiClient.unlikePost(post)
        }.subscribeBy {
            // The server's returned post replaces the local one.
            setPost(it, false)
        }.addTo(disposables)
    }

    /**
     * Passing followStateOnly true skips the feed reset and, in setPost, the post republish, so
     * only the follow state changes. Fetch errors are only printed.
     */
    fun loadComments(followStateOnly: Boolean = false) {
        if (!followStateOnly) postLoader.reset()
        forumApiClient.getPostById(forumPost.postId)
            .subscribeBy(
                onSuccess = { setPost(it, followStateOnly) },
                onError = {
                    it.printStackTrace()
                }
            ).addTo(disposables)
    }

    fun postComment(content: String) {
        forumApiClient.createComment(
            postId = forumPost.postId,
            content = ForumContentRequest.article(content)
        ).subscribeBy(
            onError = {
                val t = domainExceptionParser.parse(it)
                val code = t?.code
                val errorDescId = when (code) {
                    WaveDomainErrorCode.DirtyWordDetected -> code.toastI18n
                    WaveDomainErrorCode.UserIsBanned -> code.toastI18n
                    else -> "toast_errortryagain"
                }
                viewStateMutable.value =
                    ViewState.Fail(application.getLocalizedString(errorDescId))
            },
            onSuccess = {
                viewStateMutable.value = ViewState.Success(it)
            }
        ).addTo(disposables)
    }

    fun refresh() {
        // This loads the following page; restarting from the first page happens through the reset
        // in loadComments.
        postLoader.loadNextPage()
    }

    override fun onCleared() {
        super.onCleared()
        // The feed is not in disposables, so it needs its own dispose call.
        postLoader.dispose()
    }

    private fun setPost(forumPost: ForumPost, followStateOnly: Boolean = false) {
        this.forumPost = forumPost
        val value = postLiveData.value
        // Until the first comment page arrives postLiveData is empty, so the post is stored but
        // nothing is published, not even the follow state. The first page then pairs with the
        // stored post. postValue lets this run from any thread.
        if (value != null) {
            if (!followStateOnly) postLiveData.postValue(this.forumPost to value.second)
            followState.postValue(forumPost.author.getFollowStateExcludeSelf(meRepository.currentUser))
        }
    }
}
