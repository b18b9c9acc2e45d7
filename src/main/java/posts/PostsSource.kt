/*
 * Pages the posts through a `PagedDataStore` and offers its data and errors as RxJava 2
 * Observables, bridged through Reactive Streams publishers.
 */
package posts

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.dto.forum.ForumCategory
import com.privolor.waveradio.dto.forum.ForumPost
import forum.ForumRepository
import io.reactivex.Observable

/** The pages of one forum category's posts, or of the user's own posts. */
class PostsSource(category: ForumCategory, repository: ForumRepository, fetchMePosts: Boolean) {
    /**
     * `fetchMePosts` chooses the loader for every page. When it is true, `category` is ignored.
     */
    private val store = PagedDataStore<ForumPost>({ page ->
        io.reactivex.rxjava3.core.Single.fromPublisher(
            (if (fetchMePosts) repository.loadMyPosts(page) else repository.loadCategoryPosts(category, page)).toFlowable()
        )
    })

    /**
     * Each read builds a new Observable. The LATEST strategy keeps only the newest page data while
     * a subscriber is behind.
     */
    val data: Observable<PagedDataSource.Data<ForumPost>>
        get() = Observable.fromPublisher(store.getData().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST))

    fun errors(): Observable<Throwable> =
        Observable.fromPublisher(store.errors().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST))

    fun reset() = store.reset()

    fun loadNextPage() = store.loadNextPage()

    /** Drops the post with [postId] from the pages loaded. */
    fun drop(postId: String) = store.updateItems { posts -> posts.filterNot { it.postId == postId } }
}
