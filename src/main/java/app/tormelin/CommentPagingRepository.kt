/*
 * Loads comments from the comment API and keeps the accumulated list in memory, merging each new
 * batch into it. Results are delivered on the Android main thread, and postComment adds the
 * comment returned by the server to page.data.
 */
package app.tormelin

import io.reactivex.Single
import com.privolor.waveradio.api.comment.CommentApiClient
import com.privolor.waveradio.dto.comment.CommentDto
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.data.paging.BasePagingRepository
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import io.reactivex.android.schedulers.AndroidSchedulers

class CommentPagingRepository(
    private val commentApiClient: CommentApiClient
) : BasePagingRepository<CommentDto, PagingQueryParam.CommentParam> {
    override var page: Page<CommentDto> = Page.empty()
    /**
     * Existing comments passed to updateExistData; its result replaces this list on each
     * successful load.
     */
    private var comments: List<CommentDto> = emptyList()

    override fun getList(
        param: PagingQueryParam.CommentParam,
        isRefresh: Boolean,
        onLoading: (Boolean) -> Unit
    ): Single<List<CommentDto>> {
        // Called as soon as getList runs, before any subscription; onLoading(false) follows only
        // on success or error of the returned Single.
        onLoading(true)

        return commentApiClient
            .loadComments(page, param.type, param.id)
            .map {
                updateExistData(isRefresh, comments, it)
                    .also { comments = it }
            }
            .doAfterSuccess { onLoading(false) }
            .doOnError { onLoading(false) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts a comment and appends it to the data of the current page.
     */
    fun postComment(param: PagingQueryParam.PostCommentParam): Single<List<CommentDto>> {
        return commentApiClient
            .postComment(param.type, param.id, param.body)
            .map {
                // A mutable copy of page.data receives the new comment, so the list returned is
                // page.data with that comment last.
                page =
                    page.copy(data = page.data.toMutableList().apply { add(it) })
                page.data
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
