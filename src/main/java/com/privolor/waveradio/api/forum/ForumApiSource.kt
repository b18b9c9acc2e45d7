/*
 * Declares the Retrofit endpoints for the forum: paged post, comment and notification reads, post
 * writes, likes, gifts on posts, unread markers and forum live recommendations. Each call returns
 * an RxJava Single or Completable, so no request is sent until it is subscribed. Paged reads take
 * a cursor query string and yield a Page, and per-post calls put the post id into the {postId}
 * path segment. The bell and tab unread counts each pair a GET with a DELETE on the same path.
 */
package com.privolor.waveradio.api.forum

import io.reactivex.Completable
import io.reactivex.Single

import method.annotation.RuntimeMethodMarker

import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.forum.ForumContentRequest
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ForumPostComment
import com.privolor.waveradio.dto.forum.ForumSendGiftRequest
import com.privolor.waveradio.dto.forum.NotificationDto
import com.privolor.waveradio.dto.forum.UnreadDto
import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.util.data.Page

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ForumApiSource {
	/**
	 * Lists the posts of one category, one page for each cursor value.
	 */
	@GET("/api/v1/posts")
	fun getPosts(@Query("category") category: String, @Query("cursor") cursor: String): Single<Page<ForumPost>>

	/**
	 * Pages like getPosts but under the /me path, with no category filter.
	 */
	@GET("/api/v1/me/posts")
	fun getMePosts(@Query("cursor") cursor: String): Single<Page<ForumPost>>

	/**
	 * Only some endpoints carry RuntimeMethodMarker: every write and all personal notification calls, but not the
	 * public post or comment reads.
	 */
	@RuntimeMethodMarker
	@POST("/api/v1/posts")
	fun postPost(@Body body: ForumContentRequest): Single<ForumPost>

	@GET("/api/v1/posts/{postId}")
	fun getPostsById(@Path("postId") postId: String): Single<ForumPost>

	@GET("/api/v1/posts/{postId}/comments")
	fun getPostComments(@Path("postId") postId: String, @Query("cursor") cursor: String): Single<Page<ForumPostComment>>

	@RuntimeMethodMarker
	@POST("/api/v1/posts/{postId}/comments")
	fun postPostComment(@Path("postId") postId: String, @Body body: ForumContentRequest): Single<ForumPostComment>

	@RuntimeMethodMarker
	@DELETE("/api/v1/posts/{postId}")
	fun deletePost(@Path("postId") postId: String): Single<Unit>

	/**
	 * Like and unlike share one path and differ only by POST versus DELETE; both answer with a
	 * ForumPost.
	 */
	@RuntimeMethodMarker
	@POST("/api/v1/posts/{postId}/like")
	fun likePost(@Path("postId") postId: String): Single<ForumPost>

	@RuntimeMethodMarker
	@DELETE("/api/v1/posts/{postId}/like")
	fun unlikePost(@Path("postId") postId: String): Single<ForumPost>

	/**
	 * The liveId argument fills the {postId} path segment.
	 */
	@GET("/api/v1/posts/{postId}/gift_tabs")
	fun getGiftTabs(@Path("postId") liveId: String): Single<GiftTabResponse>

	/**
	 * Sending a gift to a post answers with a ForumPostComment, not the SendGiftResponse that
	 * GiftApiSource.sendGift returns.
	 */
	@RuntimeMethodMarker
	@POST("/api/v1/posts/{postId}/gifts")
	fun sendGift(@Path("postId") postId: String, @Body body: ForumSendGiftRequest): Single<ForumPostComment>

	@RuntimeMethodMarker
	@GET("/api/v1/me/posts/notification")
	fun getNotifications(@Query("cursor") cursor: String): Single<Page<NotificationDto>>

	@RuntimeMethodMarker
	@GET("/api/v1/me/posts/notification/bell")
	fun getForumBellUnread(): Single<UnreadDto>

	/**
	 * Marking the bell as read is a DELETE on the same path the unread count is read from, and
	 * returns Completable with no body.
	 */
	@RuntimeMethodMarker
	@DELETE("/api/v1/me/posts/notification/bell")
	fun setForumBellRead(): Completable

	@RuntimeMethodMarker
	@GET("/api/v1/me/posts/notification/tab")
	fun getForumTabUnread(): Single<UnreadDto>

	@RuntimeMethodMarker
	@DELETE("/api/v1/me/posts/notification/tab")
	fun setForumTabRead(): Completable

	/**
	 * Takes category_id, where getPosts takes category, and pages LiveDto items without a cursor.
	 */
	@GET("/api/v1/recommendation/forum_lives")
	fun getRecommendLive(@Query("category_id") categoryId: String): Single<Page<LiveDto>>
}
