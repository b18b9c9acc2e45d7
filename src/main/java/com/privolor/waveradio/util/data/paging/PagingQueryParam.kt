/*
 * Parameter types for paged queries: a list category, a content type and id for reading comments,
 * or those plus a body for posting one.
 */
package com.privolor.waveradio.util.data.paging

import com.privolor.waveradio.dto.comment.PostCommentBody
import app.content.ContentType

sealed interface PagingQueryParam {
    data class ListParam(
        val category: ListCategory
    ) : PagingQueryParam

    data class PostCommentParam(
        val type: ContentType,
        val id: String,
        val body: PostCommentBody
    ) : PagingQueryParam

    data class CommentParam(
        val type: ContentType,
        val id: String
    ) : PagingQueryParam
}
