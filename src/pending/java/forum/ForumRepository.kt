package forum

import N8.y_2
import Q8.a_2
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
import p9.b_2

class ForumRepository(private val api: ForumApiSource) {

    /**
     * Comment events carry the post id with the comment, so listeners can tell which post they
     * belong to.
     */
    val commentSubject = b_2.d<Pair<String, ForumPostComment>>()
    private val postWithIdSubject = b_2.d<Pair<String, ForumPost>>()
    val deletedIdSubject = b_2.d<String>()
    val postUpdateSubject = b_2.d<ForumPost>()

    fun loadCategoryPosts(category: ForumCategory, page: Page<ForumPost>): y_2<Page<ForumPost>> {
        // A page with no cursor is sent as an empty string rather than null.
        return  api.getPosts(category.queryString, page.cursor ?: "").z(a_2.a())
    }

    fun loadMyPosts(page: Page<ForumPost>): y_2<Page<ForumPost>> {
        return  api.getMePosts(page.cursor ?: "").z(a_2.a())
    }

    fun loadPostComments(postId: String, page: Page<ForumPostComment>): y_2<Page<ForumPostComment>> {
        return  api.getPostComments(postId, page.cursor ?: "").z(a_2.a())
    }

    fun loadGiftTabs(postId: String): y_2<GiftTabResponse> {
        return  api.getGiftTabs(postId).z(a_2.a())
    }

    fun sendGift(postId: String, giftId: String): y_2<ForumPost> {
        // The gift response goes to commentSubject keyed by postId before the post is fetched
        // again by id. The refetched post, not the gift response, is what callers get and what
        // postUpdateSubject sees.
        return  api.sendGift(postId, ForumSendGiftRequest(giftId))
                .m { commentSubject.onNext(postId to it) }
                .q { api.getPostsById(postId) }
                .m { postUpdateSubject.onNext(it) }
                .z(a_2.a())
    }

    fun loadNotifications(page: Page<NotificationDto>): y_2<Page<NotificationDto>> {
        return  api.getNotifications(page.cursor ?: "").A(y_2.y()).z(a_2.a())
    }

    fun markForumBellRead(): N8.b_2 {
        return api.setForumBellRead()
                .n().m(a_2.a())
    }

    fun loadRecommendLive(categoryId: String): y_2<Page<LiveDto>> {
        return  api.getRecommendLive(categoryId).z(a_2.a())
    }

    fun getPostById(postId: String): y_2<ForumPost> {
        return  api.getPostsById(postId).z(a_2.a())
    }

    /**
     * Only the isUnread flag of the response reaches callers.
     */
    fun fetchUnreadStatus(): y_2<Boolean> {
        return  api.getForumBellUnread()
                .x { it.isUnread }
                .z(a_2.a())
    }

    fun likePost(post: ForumPost): y_2<ForumPost> {
        // Only the returned post is published, after the a_2.a() step. A failed like publishes
        // nothing.
        return  api.likePost(post.postId)
                .z(a_2.a())
                .m { postUpdateSubject.onNext(it) }
    }

    fun createPost(content: ForumContentRequest): y_2<ForumPost> {
        return  api.postPost(content)
                .z(a_2.a())
    }

    fun createComment(postId: String, content: ForumContentRequest): y_2<ForumPostComment> {
        // The created comment is what callers receive, so the inner chain refetches the post only
        // to publish it to postUpdateSubject, then swaps back to the comment itself.
        return api.postPostComment(postId, content)
                .q { result ->
                    api.getPostsById(postId)
                            .m { updatePost -> postUpdateSubject.onNext(updatePost) }
                            .q { y_2.w(result) }
                            // the Single built here is discarded; the error still propagates
                            .l { y_2.w(result) }
                }
                .m { commentSubject.onNext(postId to it) }
                .z(a_2.a())
    }

    fun unlikePost(post: ForumPost): y_2<ForumPost> {
        return  api.unlikePost(post.postId)
                .z(a_2.a())
                .m { postUpdateSubject.onNext(it) }
    }

    fun deletePost(postId: String): y_2<Unit> {
        // The id is published only once the delete call succeeds. The Unit result carries nothing
        // else.
        return api.deletePost(postId)
                .m { deletedIdSubject.onNext(postId) }
                .z(a_2.a())
    }
}
