/*
 * Retrofit interface for comments on any content. Reading and posting share one path and differ
 * only by HTTP method.
 */
package com.privolor.waveradio.api.comment

import io.reactivex.Single

interface CommentApiSource {

    /**
     * The limit defaults to 50 through a Kotlin default argument, so Kotlin callers that omit it
     * still send limit=50.
     */
    @retrofit2.http.GET("/api/v1/comments/{comment_type}/{id}")
    fun getComments(
        @retrofit2.http.Path("comment_type") type: String,
        @retrofit2.http.Path("id") id: String,
        @retrofit2.http.Query("cursor") cursor: String,
        @retrofit2.http.Query("limit") limit: Int = 50,
    ): Single<com.privolor.waveradio.util.data.Page<com.privolor.waveradio.dto.comment.CommentDto>>

    /**
     * A POST to the same path as the GET creates a comment and returns it.
     */
    @retrofit2.http.POST("/api/v1/comments/{comment_type}/{id}")
    fun postComment(
        @retrofit2.http.Path("comment_type") type: String,
        @retrofit2.http.Path("id") id: String,
        @retrofit2.http.Body body: com.privolor.waveradio.dto.comment.PostCommentBody
    ): Single<com.privolor.waveradio.dto.comment.CommentDto>
}
