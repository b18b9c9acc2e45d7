/*
 * Exposes one forum category's paged posts and recommended live rooms as LiveData. PostsSource
 * does the paging, and each state it emits is pushed into posts. Ids announced on the repository's
 * deletedIdSubject are dropped from PostsSource. Like and unlike results replace the matching post
 * in the current list. The subscriptions made at construction and by the like toggle are added to
 * the inherited disposables.
 */
package app.forum2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.PagedDataSource
import app.login.UserRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.forum.ForumCategory
import com.privolor.waveradio.dto.forum.ForumPost
import forum.ForumRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import posts.PostsSource

class ForumCategoryViewModel(private val category: ForumCategory, private val forumApiClient: ForumRepository, private val meRepository: UserRepository, fetchMePosts: Boolean) :
    DisposableViewModel() {
    private val postsSource = PostsSource(category, forumApiClient, fetchMePosts)
    private val postsLiveData = MutableLiveData<PagedDataSource.Data<ForumPost>>()
    val posts: LiveData<PagedDataSource.Data<ForumPost>> = postsLiveData

    private val liveRoomsLiveData = MutableLiveData<List<LiveDto>>()
    val liveRooms: LiveData<List<LiveDto>> = liveRoomsLiveData

    init {
        // Each emission replaces the whole posts value, so observers always get a full page state
        // rather than deltas.
        postsSource.data.subscribe {
            postsLiveData.value = it
        }.addTo(disposables)

        // A post deleted here or on its own screen leaves the list
        forumApiClient.deletedIdSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { postsSource.drop(it) }
            .addTo(disposables)

        postsSource.errors().subscribe {
            // errors are ignored
        }.addTo(disposables)

        // When fetchMePosts is true no recommendation request is made, so liveRooms never gets a
        // value unless loadRecommendedLives is called.
        if (!fetchMePosts) {
            loadRecommendedLives()
        }
    }

    fun loadRecommendedLives() {
        forumApiClient.loadRecommendLive(category.recommendLiveQueryString)
            .subscribeBy {
                liveRoomsLiveData.value = it.data
            }.addDisposable()
    }

    fun refresh() {
        postsSource.reset()
    }

    fun loadMore() {
        postsSource.loadNextPage()
    }

    /**
     * Only returns the request and leaves subscribing to the caller; posts changes only if
     * deletedIdSubject later emits the id.
     */
    fun deletePost(post: ForumPost): Single<Unit> {
        return forumApiClient.deletePost(post.postId)
    }
    fun updateLikeState(newLikeState: Boolean, post: ForumPost) {
        // The if/else is an expression, so the result of whichever call is chosen is the stream
        // that gets subscribed.
        if (newLikeState) {
            forumApiClient.likePost(post)
        } else {
            forumApiClient.unlikePost(post)
        }.subscribeBy {
            // Replaces by postId and keeps order: [A, B, C] with updated B' becomes [A, B', C];
            // with no current value nothing is written.
            postsLiveData.value?.data?.map { p ->
                if (p.postId == it.postId) {
                    it
                } else {
                    p
                }
            }?.let { postsList ->
                postsLiveData.value = postsLiveData.value?.copy(data = postsList)
            }
        }.addTo(disposables)
    }
}
