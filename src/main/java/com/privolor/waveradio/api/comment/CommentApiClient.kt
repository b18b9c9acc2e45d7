/*
 * Thin wrapper over CommentApiSource that turns a ContentType into its string value for the
 * comment path. It also takes the paging cursor from a previous Page.
 */
package com.privolor.waveradio.api.comment

import io.reactivex.Single

class CommentApiClient(
    private val apiSource: CommentApiSource
) {

    fun loadComments(
        page: com.privolor.waveradio.util.data.Page<com.privolor.waveradio.dto.comment.CommentDto>,
        type: app.content.ContentType,
        id: String
    ): Single<com.privolor.waveradio.util.data.Page<com.privolor.waveradio.dto.comment.CommentDto>> {
        // A null cursor becomes "", which requests the first page. The limit is left to the
        // interface default of 50.
        return apiSource.getComments(
            type.value,
            id,
            page.cursor ?: ""
        )
    }

    fun postComment(
        type: app.content.ContentType,
        id: String,
        body: com.privolor.waveradio.dto.comment.PostCommentBody
    ): Single<com.privolor.waveradio.dto.comment.CommentDto> {
        // Passes the body through unchanged and returns the created comment.
        return apiSource.postComment(
            type = type.value,
            id = id,
            body = body
        )
    }
}
