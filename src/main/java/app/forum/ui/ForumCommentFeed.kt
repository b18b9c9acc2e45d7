/*
 * Serves one post's comments as a paged list by delegating PagedDataSource to a PagedDataStore
 * whose loader fetches each page from ForumRepository and wraps it with Single.fromPublisher,
 * which signals an error unless the source emits exactly one value. It also listens to
 * commentSubject for new comments on this post and adds them to the stored items; dispose() ends
 * that listening.
 */
package app.forum.ui

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ForumPostComment
import forum.ForumRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class ForumCommentFeed(
    private val forumPost: ForumPost,
    private val forumApiClient: ForumRepository,
    private val fetcher: PagedDataStore<ForumPostComment> = PagedDataStore(
        loader = { page ->
            io.reactivex.rxjava3.core.Single.fromPublisher(forumApiClient.loadPostComments(forumPost.postId, page).toFlowable())
        }
    )
) : PagedDataSource<ForumPostComment> by fetcher {

    private val disposables = CompositeDisposable()

    init {
        // Append comments posted to this post as they arrive
        forumApiClient.commentSubject.subscribe { (postId, comment) ->
            if (postId != forumPost.postId) {
                return@subscribe
            }
            fetcher.updateItems {
                it.plus(comment)
            }
        }.addTo(disposables)
    }

    fun dispose() {
        disposables.dispose()
    }

}
