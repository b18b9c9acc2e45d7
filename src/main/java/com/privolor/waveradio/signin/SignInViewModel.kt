/*
 * Holds the sign-in and sign-up state that SignInActivity and its fragments observe through
 * LiveData. Every sign-in path (provider token, restore, phone login or device account) ends in
 * onSignedIn, which records the method and the qualified-login flag. All paths but socialLogin
 * then post LoginState.Success, so the screen can choose between the profile form and finishing.
 * register saves the new profile and, when the avatar needs no review, calls onReviewConfirmed,
 * which marks the login qualified and posts Done with the streamers to follow. Nickname checks
 * share one slot, so a newer check cancels the older one.
 */
package com.privolor.waveradio.signin

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AuthConfig
import app.accountlogin.LineLoginManager
import app.accountlogin.TwitterLogin
import app.analytics2.FacebookEventLogger
import app.analytics2.FirebaseEventLogger
import app.analytics4.RegistrationCompleteEvents
import app.analytics4.WaveLoginCompleteEvent
import app.login.AuthRepository
import app.login.UserRepository
import app.talmedor.GenderOrder
import app.util.getLocalizedString
import auth.GoogleLoginAdapter
import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.dto.LoginInfo
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.UpdateUserInfoBody
import com.privolor.waveradio.dto.api.user.NickNameBody
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.parcelize.Parcelize
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The sign-in screens' state: social, phone and account sign-in through [AuthRepository], then the
 * sign-up profile (nickname, gender, avatar, birthday) of an account that has none yet.
 */
class SignInViewModel(
    private val app: Application,
    private val fb: FacebookEventLogger,
    private val firebase: FirebaseEventLogger,
    /** How the screen was opened: [SignInActivity.TYPE_LAUNCH] when it is the app's first screen. */
    val achievementCount: Int,
    private val gLogin: GoogleLoginAdapter,
    private val lLogin: LineLoginManager,
    private val tLogin: TwitterLogin,
    private val loginRepository: LoginRepository,
    private val preferenceStorage: PreferenceStorage,
    private val authRepo: AuthRepository,
    private val parser: DomainExceptionParser,
    private val playsRepo: PlaysRepository,
    private val userRepo: UserRepository,
) : AndroidViewModel(app), KoinComponent {

    /**
     * The activity opens the profile form on a Success only while no qualified login is stored; a
     * Done always ends the screen.
     */
    sealed class LoginState {
        /** Signed in; [avatarUrl] is the provider's picture, offered for a new profile. */
        data class Success(val avatarUrl: Uri? = null) : LoginState()

        /** Signed in with a profile, nothing more to fill in; a new account is offered [stickyStreamers] to follow. */
        data class Done(val stickyStreamers: List<UserDto> = emptyList()) : LoginState()
    }

    /** An account the server deleted and can restore, with the dialog that offers it. */
    @Parcelize
    data class RestoreInfo(
        val config: GeneralAnnouncementDialogFragment.Companion.Config,
        val provider: AuthConfig.SocialLoginProvider,
        val token: String? = null,
        val tokenSecret: String? = null,
        val userId: String? = null,
        val authToken: String? = null,
        val requestId: String? = null,
        val verificationCode: String? = null,
    ) : Parcelable {
        /**
         * Another name for config.
         */
        val announcement get() = config
    }

    private val userApi: UserApiSource by inject()
    private val disposables = CompositeDisposable()
    /**
     * The running nickname or name-suggestion call; cancelNicknameCheck disposes it, so only the
     * latest of checkNickname and fetchRecommendNames reports back.
     */
    private var nicknameCheck: Disposable? = null
    /** The suggested name the user picked (the form checks only those with [checkNickname]). */
    private var pickedRecommendName: String? = null

    val loginState = MutableLiveData<LoginState>()
    val errorMessage = MutableLiveData<String>()
    val restoreInfo = MutableLiveData<RestoreInfo>()

    val isLoading = MutableLiveData(false)
    val isNicknameLoading = MutableLiveData(false)
    val isRecommendLoading = MutableLiveData(false)
    /**
     * An empty string means the last check found no problem.
     */
    val nicknameError = MutableLiveData("")
    private val recommendNames = MutableLiveData<List<String>>(emptyList())
    /**
     * Read-only view of the suggestions that fetchRecommendNames sets and clearRecommendNames
     * empties.
     */
    val recommendPrefixes: LiveData<List<String>> = recommendNames
    val reviewStatus = MutableLiveData<ReviewStatus>()

    /**
     * Null until a sign-in has loaded a user; the nickname calls do nothing while it is null.
     */
    private val currentUser: UserDto? get() = userRepo.currentUser

    /** Signs in with a provider's token; a deleted account that can be restored is offered through [restoreInfo]. */
    fun socialLogin(provider: AuthConfig.SocialLoginProvider, token: String, secret: String = ""): Single<UserDto> =
        authRepo.loginWithSocial(provider, token, secret)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { onSignedIn(it, provider.value) }
            .doOnError { error ->
                if (parser.parse(error)?.code == WaveDomainErrorCode.UserCouldBeRestored) {
                    // The provider token and secret are kept so that restoreSocialAccount can
                    // repeat the sign-in after a restore; the error still reaches the subscriber.
                    restoreInfo.value = RestoreInfo(restoreDialog(), provider, token, secret)
                }
            }

    /**
     * The restore call must complete before the sign-in runs. defer builds the second socialLogin
     * only at that point, and Success is posted after its onSignedIn.
     */
    fun restoreSocialAccount(provider: AuthConfig.SocialLoginProvider, token: String, secret: String): Completable =
        loginRepository.restoreSocial(provider, token, secret)
            .andThen(Single.defer { socialLogin(provider, token, secret) })
            .doOnSuccess { loginState.value = LoginState.Success() }
            .ignoreElement()

    /** Restores with the account's own credentials: stores them and signs in as that user. */
    fun restoreAccount(userId: String, authToken: String): Completable = Completable.defer {
        // This runs inside defer, so the token is stored only when the Completable is subscribed,
        // before the user is fetched.
        preferenceStorage.setAccessToken(authToken)
        // When the fetched user's id differs from userId the result is empty: onSignedIn and
        // Success are skipped, and the Completable still completes without error.
        authRepo.fetchCurrentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.id == userId }
            .doOnSuccess { onSignedIn(it, AuthConfig.SocialLoginProvider.Phone.value) }
            .doOnSuccess { loginState.value = LoginState.Success() }
            .ignoreElement()
    }

    /** The result of the phone sign-in screen: the login it made. */
    fun applyLoginInfo(loginInfo: LoginInfo) {
        // The login is stored before the user is fetched, with Phone recorded as the sign-up
        // method.
        preferenceStorage.saveLogin(loginInfo, AuthConfig.SocialLoginProvider.Phone.value)
        // doFinally clears the flag on success, on error or on dispose.
        isLoading.value = true
        authRepo.fetchCurrentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isLoading.value = false }
            .subscribeBy(
                onError = { errorMessage.value = app.getLocalizedString("toast_loginerror") },
                onSuccess = {
                    onSignedIn(it, AuthConfig.SocialLoginProvider.Phone.value)
                    loginState.value = LoginState.Success()
                },
            )
            .addTo(disposables)
    }

    /** Signs in with the device's own account, signing one up when there is none yet. */
    fun requestAccountSignIn() {
        isLoading.value = true
        // The user is fetched only after login completes; a failure in either step shows the same
        // login error.
        authRepo.login()
            .andThen(Single.defer { authRepo.fetchCurrentUser() })
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isLoading.value = false }
            .subscribeBy(
                onError = { errorMessage.value = app.getLocalizedString("toast_loginerror") },
                onSuccess = {
                    onSignedIn(it, "account")
                    loginState.value = LoginState.Success()
                },
            )
            .addTo(disposables)
    }

    fun loginWithLine(activity: Activity): Single<LineLoginManager.Result> = lLogin.login(activity)

    fun loginWithTwitter(activity: Activity): Single<TwitterLogin.Result> = tLogin.login(activity)

    fun cancelNicknameCheck() {
        nicknameCheck?.dispose()
        nicknameCheck = null
        isNicknameLoading.value = false
    }

    /** Checks that [name] is free; the server's reason, if not, becomes [nicknameError]. */
    fun checkNickname(name: String) {
        val userId = currentUser?.id ?: return
        // The name is remembered before the check, whatever its outcome. register compares the
        // saved name with it, so picking a suggestion and saving it unchanged logs
        // applyRecommendName true, while editing it first logs false.
        pickedRecommendName = name
        cancelNicknameCheck()
        isNicknameLoading.value = true
        // A completion clears nicknameError; a failure fills it with the server's message, or with
        // the generic one.
        nicknameCheck = userApi.checkNickNameSkipRecommend(userId, name)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isNicknameLoading.value = false }
            .subscribeBy(
                onError = { nicknameError.value = nicknameErrorText(it) },
                onComplete = { nicknameError.value = "" },
            )
            .addTo(disposables)
    }

    /** Checks [nickname] and asks the server for free names built on it. */
    fun fetchRecommendNames(nickname: String) {
        // Unlike checkNickname, this leaves pickedRecommendName as it is; both loading flags are
        // cleared when the call ends, however it ends.
        val userId = currentUser?.id ?: return
        cancelNicknameCheck()
        nicknameCheck = userApi.checkNickName(userId, nickname)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                isNicknameLoading.value = false
                isRecommendLoading.value = false
            }
            .subscribeBy(
                onError = { nicknameError.value = nicknameErrorText(it) },
                onSuccess = { page ->
                    nicknameError.value = ""
                    recommendNames.value = page.data
                },
            )
            .addTo(disposables)
    }

    fun clearRecommendNames() {
        recommendNames.value = emptyList()
    }

    /** Saves the new account's profile; an avatar is uploaded first. */
    fun register(name: String, avatarUri: Uri?, gender: Int, birthDay: String?) {
        isLoading.value = true
        // Without an avatar the list is empty and the profile is saved with a null avatar; with
        // one, the list holds the single uploaded URL.
        val avatar: Single<List<Uri>> = avatarUri?.let { uploadAvatar(it).map { url -> listOf(url) } } ?: Single.just(emptyList())
        // The nickname is saved first, and the profile only after that succeeds. A failure at any
        // step, the upload included, shows nicknameErrorText and saves nothing after it. On
        // success, a Dummy review status finishes sign-up at once; any other status is posted to
        // reviewStatus.
        avatar
            .flatMap { urls ->
                userApi.updateNickName(NickNameBody(name))
                    .andThen(userApi.updateMe(UpdateUserInfoBody(avatar = urls.firstOrNull(), gender = gender, birthDay = birthDay)))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isLoading.value = false }
            .subscribeBy(
                onError = { errorMessage.value = nicknameErrorText(it) },
                onSuccess = { info ->
                    preferenceStorage.setSavedGender(gender)
                    fb.logFinishRegister(preferenceStorage.getSignUpMethod())
                    firebase.logAnalyticEvent(RegistrationCompleteEvents(applyRecommendName = name == pickedRecommendName))
                    val status = info.parseAvatarImgReviewStatus()
                    if (status == ReviewStatus.Dummy) onReviewConfirmed(gender) else reviewStatus.value = status
                },
            )
            .addTo(disposables)
    }

    /** The sign-up is complete: the account counts as signed in from now on. */
    fun onReviewConfirmed(gender: Int) {
        // Stores the gender and the qualified flag, which SignInActivity and startForResult check,
        // so from here on the user counts as signed in.
        preferenceStorage.setSavedGender(gender)
        preferenceStorage.setHasQualifiedLogin(true)
        userRepo.refreshUser()
        // The new account goes on through the streamers the server offers to follow, if any.
        playsRepo.getStickyStreamers(GenderOrder.Default)
            .subscribeBy(
                onError = { loginState.value = LoginState.Done() },
                onSuccess = { loginState.value = LoginState.Done(it.data) },
            )
            .addTo(disposables)
    }

    /** A picture already on the web (the provider's) is sent as it is; a picked one is uploaded first. */
    private fun uploadAvatar(uri: Uri): Single<Uri> = if (uri.scheme == "http" || uri.scheme == "https") Single.just(uri) else Single.fromCallable {
        // Reads the whole picked file into memory; a null stream throws inside fromCallable, so
        // the Single fails and register shows its error.
        val bytes = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // The part is always named avatar.jpg with type image/jpeg; uploadFile stores it under
        // profile, and only the returned url is kept.
        MultipartBody.Part.createFormData("image", "avatar.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
    }.flatMap { userApi.uploadFile(it, "profile") }.map { it.url }

    /**
     * Shared by every sign-in path. register reads the method back through getSignUpMethod. This
     * only ever sets the qualified flag to true, so a user without it leaves the stored value as
     * it was.
     */
    private fun onSignedIn(user: UserDto, method: String) {
        preferenceStorage.setSignUpMethod(method)
        firebase.logAnalyticEvent(WaveLoginCompleteEvent)
        if (user.isQualifiedLogin) {
            preferenceStorage.setHasQualifiedLogin(true)
        }
    }

    /**
     * Looks up the error's code and its toast key; a parse that returns null, a code without a key
     * or an empty key all fall back to toast_errortryagain.
     */
    private fun nicknameErrorText(error: Throwable): String =
        parser.parse(error)?.code?.toastI18n?.takeIf { it.isNotEmpty() }?.let { app.getLocalizedString(it) }
            ?: app.getLocalizedString("toast_errortryagain")

    /**
     * The restore offer: confirm and decline texts, with the skip button as the decline.
     */
    private fun restoreDialog() = GeneralAnnouncementDialogFragment.Companion.Config(
        title = app.getLocalizedString("delete_account_popup_confirm"),
        okButtonText = app.getLocalizedString("delete_account_popup_confirm_yes"),
        enableSkipButton = true,
        skipButtonText = app.getLocalizedString("delete_account_popup_confirm_no"),
    )

    override fun onCleared() {
        // Disposes every call added to disposables, the current nickname check among them.
        disposables.clear()
        super.onCleared()
    }
}
