package app.tormelin

import N8.y_2
import com.privolor.waveradio.api.comment.CommentApiClient
import com.privolor.waveradio.dto.comment.CommentDto
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.data.paging.BasePagingRepository
import com.privolor.waveradio.util.data.paging.PagingQueryParam

/**
 * Pages comments for one target, given by the type and id in each query, and keeps the merged list
 * between loads.
 */
class CommentPagingRepository(
    private val commentApiClient: CommentApiClient
) : BasePagingRepository<PagingQueryParam.CommentParam, CommentDto> {
    override var page: Page<CommentDto> = Page.empty()
    private var comments: List<CommentDto> = emptyList()

    override fun getList(
        param: PagingQueryParam.CommentParam,
        isRefresh: Boolean,
        onLoading: (Boolean) -> Unit
    ): y_2<List<CommentDto>> {
        onLoading(true)

        return commentApiClient
            .loadComments(page, param.type, param.id)
            .x {
                // Merges the fetched page into the list loaded so far; a refresh may replace it,
                // and the result is stored for the next load.
                updateExistData(isRefresh, comments, it)
                    .also { comments = it }
            }
            .j { onLoading(false) }
            .l { onLoading(false) }
            .z(Q8.a_2.a())
    }

    /**
     * Posts a comment and appends it to the data of the current page.
     */
    fun postComment(param: PagingQueryParam.PostCommentParam): y_2<List<CommentDto>> {
        return commentApiClient
            .postComment(param.type, param.id, param.body)
            .x {
                // Builds a new page with the posted comment added at the end, leaving the comment
                // list used by getList unchanged.
                page =
                    page.copy(data = page.data.toMutableList().apply { add(it) })
                page.data
            }
            .z(Q8.a_2.a())
    }
}
