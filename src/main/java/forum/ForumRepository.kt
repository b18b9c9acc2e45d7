/*
 * Wraps the forum API calls for posts, comments, gifts, notifications and the unread bell, and
 * moves each result onto the Android main thread. Reads pass the API result through, sending a
 * missing page cursor as an empty string. Writes also push events into the public subjects so
 * listeners can patch their lists without reloading. Like, unlike, gift and comment calls emit
 * refreshed posts, gifts and comments emit postId and comment pairs, and deletes emit the removed
 * id. The subjects are PublishSubjects, so a subscriber sees only events emitted after it
 * subscribes.
 */
package forum

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.privolor.waveradio.api.forum.ForumApiSource
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.forum.ForumCategory
import com.privolor.waveradio.dto.forum.ForumContentRequest
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ForumPostComment
import com.privolor.waveradio.dto.forum.ForumSendGiftRequest
import com.privolor.waveradio.dto.forum.NotificationDto
import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.util.data.Page
import io.reactivex.subjects.PublishSubject
import io.reactivex.Completable

class ForumRepository(private val api: ForumApiSource) {

    /**
     * Receives a postId and comment pair after sendGift or createComment succeeds.
     */
    val commentSubject = PublishSubject.create<Pair<String, ForumPostComment>>()
    private val postWithIdSubject = PublishSubject.create<Pair<String, ForumPost>>()
    /**
     * Receives the id passed to deletePost once the API call succeeds.
     */
    val deletedIdSubject = PublishSubject.create<String>()
    /**
     * Receives refreshed posts from likePost, unlikePost, sendGift and createComment.
     */
    val postUpdateSubject = PublishSubject.create<ForumPost>()

    fun loadCategoryPosts(category: ForumCategory, page: Page<ForumPost>): Single<Page<ForumPost>> {
        return  api.getPosts(category.queryString, page.cursor ?: "").observeOn(AndroidSchedulers.mainThread())
    }

    fun loadMyPosts(page: Page<ForumPost>): Single<Page<ForumPost>> {
        return  api.getMePosts(page.cursor ?: "").observeOn(AndroidSchedulers.mainThread())
    }

    fun loadPostComments(postId: String, page: Page<ForumPostComment>): Single<Page<ForumPostComment>> {
        return  api.getPostComments(postId, page.cursor ?: "").observeOn(AndroidSchedulers.mainThread())
    }

    fun loadGiftTabs(postId: String): Single<GiftTabResponse> {
        return  api.getGiftTabs(postId).observeOn(AndroidSchedulers.mainThread())
    }

    fun sendGift(postId: String, giftId: String): Single<ForumPost> {
        // The gift response is published as a comment for postId, and then the post is refetched.
        // The caller gets the refetched post, not the gift comment. If the refetch fails, the
        // comment event has already fired but the returned Single still errors.
        return  api.sendGift(postId, ForumSendGiftRequest(giftId))
                .doOnSuccess { commentSubject.onNext(postId to it) }
                .flatMap { api.getPostsById(postId) }
                .doOnSuccess { postUpdateSubject.onNext(it) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadNotifications(page: Page<NotificationDto>): Single<Page<NotificationDto>> {
        return  api.getNotifications(page.cursor ?: "").observeOn(AndroidSchedulers.mainThread())
    }

    fun markForumBellRead(): Completable {
        // onErrorComplete swallows any failure, so callers see completion even when the server
        // call failed.
        return api.setForumBellRead()
                .onErrorComplete().observeOn(AndroidSchedulers.mainThread())
    }

    fun loadRecommendLive(categoryId: String): Single<Page<LiveDto>> {
        return  api.getRecommendLive(categoryId).observeOn(AndroidSchedulers.mainThread())
    }

    fun getPostById(postId: String): Single<ForumPost> {
        return  api.getPostsById(postId).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchUnreadStatus(): Single<Boolean> {
        // Only the isUnread flag of the response is passed on.
        return  api.getForumBellUnread()
                .map { it.isUnread }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun likePost(post: ForumPost): Single<ForumPost> {
        // Only the returned post is published, after the AndroidSchedulers.mainThread() step. A failed like publishes
        // nothing.
        return  api.likePost(post.postId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { postUpdateSubject.onNext(it) }
    }

    fun createPost(content: ForumContentRequest): Single<ForumPost> {
        return  api.postPost(content)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun createComment(postId: String, content: ForumContentRequest): Single<ForumPostComment> {
        // The caller always gets the created comment, and the refetched post only feeds
        // postUpdateSubject. The comment event fires after the refetch attempt, whether that
        // refetch succeeded or fell back to the comment.
        return api.postPostComment(postId, content)
                .flatMap { result ->
                    api.getPostsById(postId)
                            .doOnSuccess { updatePost -> postUpdateSubject.onNext(updatePost) }
                            .flatMap { Single.just(result) }
                            // a failed refetch still yields the created comment
                            .onErrorReturnItem(result)
                }
                .doOnSuccess { commentSubject.onNext(postId to it) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun unlikePost(post: ForumPost): Single<ForumPost> {
        // The update is emitted after observeOn, so subscribers get it on the main thread. In
        // sendGift, by contrast, the update is emitted before the thread switch.
        return  api.unlikePost(post.postId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { postUpdateSubject.onNext(it) }
    }

    fun deletePost(postId: String): Single<Unit> {
        // The id is published before observeOn, on the thread where the API result arrives. A
        // failed delete publishes nothing.
        return api.deletePost(postId)
                .doOnSuccess { deletedIdSubject.onNext(postId) }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
