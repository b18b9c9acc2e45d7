/*
 * Pages through one TormeLin's comments and posts new ones, turning each post's outcome into a
 * one-shot event for the screen. The list and load state are the paging use case's own LiveData,
 * and every load call hands it the same query param built from the id. A post subscribes to the
 * use case's Rx result and emits success or failure on a shared flow the screen collects. Clearing
 * the view model releases the use case's resources.
 */
package tormelin.comment.ui

import androidx.lifecycle.LiveData
import app.accountlogin.DisposableViewModel
import app.comment.CommentViewModel
import app.content.ContentType
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.comment.CommentDto
import com.privolor.waveradio.dto.comment.PostCommentBody
import com.privolor.waveradio.util.data.paging.PagingLoadState
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The comments of one sound mark: paging through them, posting one, and the events the dialog
 * shows for the outcome.
 */
class TormeLinCommentViewModel(
    private val tormeLinId: String,
    private val pagingUseCase: CommentViewModel,
    private val domainExceptionParser: DomainExceptionParser,
) : DisposableViewModel() {

    sealed class CommentEvent {
        data object NoneEvent : CommentEvent()
        data class ToastEvent(val i18n: String) : CommentEvent()
        data object CommentDisableDialog : CommentEvent()
        data object ScrollToBottomEvent : CommentEvent()
    }

    private val param = PagingQueryParam.CommentParam(ContentType.TormeLin, tormeLinId)
    /**
     * The buffer lets tryEmit succeed without suspending while up to 8 events wait for slow
     * collectors; with no collector at all, a shared flow without replay drops the event.
     */
    private val mutableEvents = MutableSharedFlow<CommentEvent>(extraBufferCapacity = 8)
    val events: Flow<CommentEvent> = mutableEvents

    /**
     * Getters, so each read returns the use case's current LiveData rather than a copy taken at
     * construction.
     */
    val commentList: LiveData<List<CommentDto>> get() = pagingUseCase.list
    val loadState: LiveData<PagingLoadState> get() = pagingUseCase.loadState

    fun loadFirstPage() = pagingUseCase.firstLoad(param)

    fun loadNextPage() = pagingUseCase.loadMore(param)

    /** A muted user gets the comment-disabled dialog; any other failure a try-again toast. */
    fun postComment(message: String) {
        val body = PostCommentBody(CommentDto.Type.Text.value, message)
        // The post goes through the same use case with a post param, carrying the same content
        // type and id as paging.
        pagingUseCase.loadComments(PagingQueryParam.PostCommentParam(ContentType.TormeLin, tormeLinId, body))
            .subscribe({ mutableEvents.tryEmit(CommentEvent.ScrollToBottomEvent) }, { error ->
                val muted = domainExceptionParser.parse(error)?.code == WaveDomainErrorCode.UserCommentHasBeenMuted
                // tryEmit is used because the Rx callback is not a suspending context.
                mutableEvents.tryEmit(if (muted) CommentEvent.CommentDisableDialog else CommentEvent.ToastEvent("toast_errortryagain"))
            })
            .addDisposable()
    }

    override fun onCleared() {
        // The use case is released before the base class clears its own disposables.
        pagingUseCase.clearResource()
        super.onCleared()
    }
}
