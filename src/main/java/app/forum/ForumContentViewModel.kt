/*
 * Turns the draft held in contentRequest into a new forum post and reports progress through state.
 * submit checks for a draft, submitPost collapses blank lines and validates it, then uploads the
 * first image URL, if any, before calling createPost. The outcome is published as ViewState
 * values: Loading first, then Fail, ImageReview or Success. The subscription is added to
 * disposables.
 */
package app.forum

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.util.collapseBlankLines
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.dto.forum.ForumContentRequest
import com.privolor.waveradio.util.data.ViewState
import forum.ForumRepository
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ForumContentViewModel(
    private val forumApiClient: ForumRepository,
    private val domainExceptionParser: DomainExceptionParser
) : DisposableViewModel(), KoinComponent {

    private val application: Application by inject()
    private val userApiClient: UserRepository by inject()

    private val mutableState = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = mutableState

    /**
     * the request that must be sent when [submit] is invoked
     */
    val contentRequest = MutableLiveData<ForumContentRequest>().also { it.value = ForumContentRequest.empty() }

    /**
     * A null draft fails straight away with the generic error toast, and no request is sent.
     */
    fun submit() {
        if (contentRequest.value == null) {
            mutableState.value = ViewState.Fail(getLocalizedString(application, "toast_errortryagain"))
            return
        }
        submitPost(contentRequest.value!!)
    }

    private fun submitPost(post: ForumContentRequest) {
        mutableState.value = ViewState.Loading
        // The content is normalised before validation, so the check sees the collapsed text. The
        // caller's post stays unchanged, and only the copy is sent.
        val request = post.copy(
            content = post.content.collapseBlankLines()
        )

        if (!request.isValid()) {
            mutableState.value = ViewState.Fail(getLocalizedString(application, "toast_errortryagain"))
            return
        }

        (post.imageUrls?.firstOrNull()?.let { userApiClient.uploadFile(Uri.parse(it)) } ?: Single.just(FileResult(Uri.EMPTY)))
            .flatMap {
                // With no image, the placeholder FileResult carries Uri.EMPTY, whose string is
                // empty, so no image URL is set. Only the first entry of imageUrls is ever
                // uploaded.
                if (it.url.toString().isNotEmpty()) {
                    request.setImageUrl(it.url.toString())
                }
                // The post is created only after the upload succeeds. An upload error skips this
                // call and goes to onError.
                forumApiClient.createPost(request)
            }
            .subscribeBy(
                onError = {
                    mutableState.value = ViewState.Loaded
                    val domainException = domainExceptionParser.parse(it)
                    val emoteToastRes = when (val code = domainException?.code) {
                        // Only these two domain codes show their own toast. A null code or any
                        // other code falls back to the generic message.
                        WaveDomainErrorCode.DirtyWordDetected,
                        WaveDomainErrorCode.UserIsBanned -> code.toastI18n
                        else -> "toast_errortryagain"
                    }
                    mutableState.value = ViewState.Fail(getLocalizedString(application, emoteToastRes))
                },
                onSuccess = {
                    mutableState.value = ViewState.Loaded
                    if (it.isReviewing) {
                        // Loaded is replaced at once. Posts still under review report ImageReview
                        // instead of Success.
                        mutableState.value = ViewState.ImageReview
                    } else {
                        mutableState.value = ViewState.Success(it)
                    }
                }
            ).addTo(disposables)
    }
}
