/*
 * Pages comments through the inherited paging use case and also posts new comments through the
 * same repository, putting the list that the post returns into the shown list.
 */
package app.comment

import androidx.lifecycle.LiveData
import app.tormelin.CommentPagingRepository
import com.privolor.waveradio.dto.comment.CommentDto
import com.privolor.waveradio.util.data.paging.BasePagingRepository
import com.privolor.waveradio.util.data.paging.PagingLoadState
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import com.privolor.waveradio.util.data.paging.PagingUseCase
import io.reactivex.Single

class CommentViewModel(repo: CommentPagingRepository) :
    PagingUseCase<CommentDto, PagingQueryParam.CommentParam, BasePagingRepository<CommentDto, in PagingQueryParam.CommentParam>>(repo) {

    private val commentRepository = repo
    /**
     * list and loadState expose the base class's mutable holders as read-only LiveData.
     */
    override val list: LiveData<List<CommentDto>> = _list

    override val loadState: LiveData<PagingLoadState> = _loadState

    /**
     * Returns the Single from postComment after attaching updateList; the list changes only when that
     * result delivers.
     */
    fun loadComments(param: PagingQueryParam.PostCommentParam): Single<List<CommentDto>> {
        // Nothing is posted until the caller subscribes, and an error skips updateList, so the
        // list stays as it was.
        return commentRepository.postComment(param).doOnSuccess {
            updateList(it)
        }
    }

}
