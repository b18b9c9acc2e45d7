/*
 * Backs a profile editing screen. It checks and saves a nickname, loads the current user, and
 * saves a profile body after uploading any new avatar or background image. Results reach observers
 * through LiveData fields, while errors and the finish signal go out on PublishSubjects, which
 * only deliver to subscribers already attached. saveProfile first runs buildUploadSingle, which
 * puts uploaded urls into the body, then hands that body to the login user repository and reads
 * the image review statuses from its reply. Each Rx subscription is passed to addDisposable or
 * addDisposableLazy.
 */
package app.userlist2

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import logging.Logger
import app.login.UserRepository as LoginUserRepository
import app.util.parseErrorCode
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.dto.api.user.UpdateUserInfoBody
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import retrofit2.HttpException

class ProfileEditViewModel(
    application: Context,
    private val apiClient: UserRepository,
    private val domainExceptionParser: DomainExceptionParser
) : DisposableViewModel() {

    private val appContext: Context
    private val userRepository: LoginUserRepository

    init {
        appContext = application
        // The login repository comes from the application's scope, so application must be a
        // WaveApplication or this cast throws ClassCastException.
        userRepository = (application as WaveApplication).scope.get()
    }

    val userProfile = MutableLiveData<UserDto>()

    val errorCodes: PublishSubject<WaveDomainErrorCode> = PublishSubject.create()

    val errorThrowables: PublishSubject<Throwable> = PublishSubject.create()

    val finishSignal: PublishSubject<Boolean> = PublishSubject.create()

    private val hintState = MutableLiveData<Pair<Boolean, String>>()
    val hint: LiveData<Pair<Boolean, String>> = hintState

    private val mutableToastEvents = MutableLiveData<Event<Unit>>()
    val toastEvents: LiveData<Event<Unit>> = mutableToastEvents

    /**
     * Set only when a saved image comes back Rejected or Reviewing.
     */
    val reviewStatus = MutableLiveData<ReviewStatus>()

    val saving = MutableLiveData<Boolean>()

    /**
     * Turns a parsed domain error into a string key for the nickname hint. Unknown codes, and
     * throwables the parser gives no error for, are logged and give null.
     */
    private fun toErrorMessageKey(throwable: Throwable): String? {
        val apiError = domainExceptionParser.parse(throwable)
        val errorCode = apiError?.code
        val messageKey = when (errorCode) {
            WaveDomainErrorCode.UserNameEmojiNotSupport -> "error_toast_missing_emoji"
            WaveDomainErrorCode.UserNameLengthTooShort -> "toast_nickname_tooshort"
            // Too long and dirty names share one key.
            WaveDomainErrorCode.UserNameLengthTooLong,
            WaveDomainErrorCode.UserNameIsDirty -> "toast_nickname_dirty"
            WaveDomainErrorCode.UserNameIsDuplicated -> "toast_nickname_taken"
            WaveDomainErrorCode.UserNameSpace -> "toast_nickname_space"
            else -> {
                // 处理其他情况
                Logger.log("unknown error: $throwable")
                null as String?
            }
        }
        return messageKey
    }

    fun updateNickname(name: String) {
        val currentUser = userRepository.getCurrentUser()
        // With no current user, no check runs and no hint is posted.
        if (currentUser != null) {
            val userId = currentUser.id

            addDisposable(
                apiClient.checkNickNameSkipRecommend(userId, name).subscribeBy(
                    onError = {
                        val errorMessageKey = toErrorMessageKey(it)
                        if (errorMessageKey != null) {
                            // False marks the hint as an error, and a null key posts nothing.
                            // postValue lets these callbacks run off the main thread.
                            hintState.postValue(false to errorMessageKey)
                        }
                    },
                    onSuccess = {
                        hintState.postValue(true to "my_profileeditpage_hint_nickname")
                    }
                )
            )
        }
    }

    fun loadUser() {
        // Unlike the hint and toast paths, the result is set through value, which LiveData only
        // accepts on the main thread.
        addDisposableLazy(job = {
            apiClient.getMe().subscribeBy(
                onError = { handleApiError(it) },
                onSuccess = { userProfile.value = it }
            )
        })
    }

    /**
     * Success fires a one-shot toast Event, and failures go through handleApiError.
     */
    fun saveNickname(nickName: String) {
        addDisposable(
            apiClient.updateNickName(nickName).subscribeBy(
                onError = { handleApiError(it) },
                onSuccess = { mutableToastEvents.postValue(Event(Unit)) }
            )
        )
    }

    fun saveProfile(body: UpdateUserInfoBody) {
        // saving is set before any upload starts and reset to false on both success and error.
        saving.value = true
        val uploadSingle = buildUploadSingle(body)
        // The update runs only after every upload succeeds; a failed upload skips it and goes
        // straight to onError.
        val updateSingle = uploadSingle.flatMap(userRepository::updateUserInfo)
        addDisposable(
            updateSingle.subscribeBy(
                onError = {
                    saving.value = false
                    handleApiError(it)
                },
                onSuccess = {
                    saving.value = false

                    val (avatarStatus, backgroundStatus) =
                        it.parseAvatarImgReviewStatus() to it.parseBackgroundImgReviewStatus()

                    val (rejected, reviewing) = ReviewStatus.Rejected to ReviewStatus.Reviewing

                    // A rejected image outranks one still under review
                    when {
                        // For example, an avatar under Reviewing with a background marked Rejected
                        // sets Rejected.
                        avatarStatus == rejected || backgroundStatus == rejected -> {
                            reviewStatus.value = rejected
                        }
                        avatarStatus == reviewing || backgroundStatus == reviewing -> {
                            reviewStatus.value = reviewing
                        }
                        else -> {
                            // Only when neither image is Rejected or Reviewing does finishSignal
                            // get a value; otherwise reviewStatus carries the status instead.
                            emitSaveSuccess()
                        }
                    }

                    refreshUser()
                })
        )
    }

    /**
     * HTTP failures are reported only as a parsed domain code on errorCodes and are dropped if no
     * code parses; any other throwable goes to errorThrowables as it is.
     */
    private fun handleApiError(throwable: Throwable) {
        Logger.log("editProfile handleApiError $throwable")

        val httpError = if (throwable is HttpException) throwable else null
            if (httpError != null) {
                val errorCode = httpError.parseErrorCode(domainExceptionParser)
                if (errorCode != null) {
                    errorCodes.onNext(errorCode)
                }
            }

        if (throwable !is HttpException) {
            errorThrowables.onNext(throwable)
        }
    }

    private fun emitSaveSuccess() {
        finishSignal.onNext(true)
    }

    /**
     * Runs after every successful save, whatever the review status.
     */
    private fun refreshUser() {
        userRepository.refreshUser()
    }

    /**
     * Rewrites body so avatar and background hold uploaded urls. When both are set, the uploads
     * are zipped and the body is built once both finish; when one is set, only that one is
     * uploaded; a body with no images passes through unchanged.
     */
    private fun buildUploadSingle(body: UpdateUserInfoBody): Single<UpdateUserInfoBody> {
        return when {
            body.avatar != null && body.background != null -> {
                val avatarUpload = apiClient.uploadFile(body.avatar!!)
                // An empty background uri stands for a cleared background
                val backgroundUpload = if (body.background.toString().isEmpty()) {
                    // A cleared background skips uploading and is zipped as a FileResult built
                    // from Uri.EMPTY.
                    Single.just(FileResult(Uri.EMPTY))
                } else {
                    apiClient.uploadFile(body.background!!)
                }
                // PairFileResults keeps the order, so first gives the avatar url and second the
                // background url.
                return Single.zip(avatarUpload, backgroundUpload, PairFileResults).map {
                    body.copy(avatar = it.first.url, background = it.second.url)
                }
            }
            // Reached only when background is null, so just the avatar is uploaded.
            body.avatar != null -> {
                apiClient.uploadFile(body.avatar!!).map { fileResult ->
                    body.copy(avatar = fileResult.url)
                }
            }
            // An empty background with no avatar falls to the else branch, so the body is sent
            // with its empty background unchanged.
            body.background != null && body.background.toString().isNotEmpty() -> {
                apiClient.uploadFile(body.background!!).map { fileResult ->
                    body.copy(background = fileResult.url)
                }
            }
            else -> Single.just(body)
        }
    }

}
