/*
 * Runs the app's sign-in lifecycle: it fetches and activates remote config, then either restores a
 * session from a stored access token or signs up a new account, and it also handles social login
 * and logout. Every successful user fetch goes through onLoginSuccess, which stores the region,
 * resets config, tags analytics and push, and sets the loggedIn flag that isLoggedIn exposes.
 * logout undoes that state across preferences, the social sign-in managers, the user session, push
 * tags and the application scopes. loginEvents emits a Unit when sign-up fails with a device-ban
 * error.
 */
package app.login

import android.content.Context
import app.AuthConfig
import app.accountlogin.GoogleLoginManager
import app.accountlogin.LineLoginManager
import app.accountlogin.TwitterLogin
import app.analytics2.FirebaseEventLogger
import app.display.model.GiftRepository
import app.liveroom.MaintenanceAnnouncer
import app.util.pluralSuffix
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.onesignal.OneSignal
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.error.getRetrofitErrorBody
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.data.Log
import config.ConfigRepository
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.KoinComponent

/**
 * The Context passed in must be the WaveApplication instance, because it is cast to that type when
 * the object is built.
 */
class AuthRepository(
    private val context: Context,
    private val loginApiClient: LoginRepository,
    private val preferenceStorage: PreferenceStorage,
    private val googleLoginManager: GoogleLoginManager,
    private val lineLoginManager: LineLoginManager,
    private val twitterLoginManager: TwitterLogin,
    private val firebaseAnalytics: FirebaseEventLogger
) : KoinComponent {

    /**
     * This is set to true only in onLoginSuccess, and it is cleared by reset and logout.
     */
    private var loggedIn = false

    private val application: WaveApplication = context as WaveApplication
    /**
     * UserRepository is looked up in the application scope on each call rather than held in a
     * field, so each use reads the scope as it is at that moment, including after resetScopes.
     */
    private fun newLoginRepository() = application.scope.get<UserRepository>()

    private val userApi: com.privolor.waveradio.api.user.UserRepository by inject()
    private val settings: GiftRepository by inject()
    private val dataStore: ConfigRepository by inject()
    private val player: MaintenanceAnnouncer by inject()
    private val exceptionParser: DomainExceptionParser by inject()

    /**
     * A BehaviorSubject keeps its last event, so a subscriber that attaches after a device-ban
     * failure still receives it.
     */
    private val loginSubject = BehaviorSubject.create<Unit>()
    val loginEvents: Observable<Unit> = loginSubject

    val isLoggedIn: Boolean
        get() = loggedIn

    /** Forgets that this session has signed in. */
    fun reset() {
        loggedIn = false
    }

    fun prepareLogin(): Completable {
        // This waits for remote config, which cannot fail here, then asks for a refresh and
        // completes once dataStore delivers its first config value; it does not sign in.
        return fetchRemoteConfig()
            .doOnComplete { player.requestRefresh() }
            .andThen(dataStore.observeConfig().take(1).flatMapCompletable { Completable.complete() })
    }

    /**
     * Both branches end in onErrorComplete, so the returned Completable never signals an error,
     * and callers have to check isLoggedIn or loginEvents to know the outcome.
     */
    fun login(): Completable {
        return if (preferenceStorage.hasAccessToken) {
            // With a stored token, the saved session is checked by fetching the current user.
            newLoginRepository().fetchMyUser()
                .doOnSuccess {
                    onLoginSuccess(it)
                }
                .doOnError {
                    timber.log.Timber.e(InAppException(FirebaseInAppExceptionMessage.SignIn, "signIn fail e: ${it.getRetrofitErrorBody()}"))
                }
                .ignoreElement()
                .onErrorComplete()
        } else {
            // Without a token, a new account is created and its login info is saved before the
            // delay.
            loginApiClient.signUp()
                .flatMap {
                    preferenceStorage.saveLoginInfo(it)
                    // wait briefly before continuing with the new login
                    Single.timer(500, TimeUnit.MILLISECONDS)
                }
                .doAfterSuccess {
                    // This path calls refreshUser but never calls onLoginSuccess itself, so it
                    // does not set loggedIn.
                    newLoginRepository().refreshUser()
                }
                .doOnError {
                    timber.log.Timber.e("signUp fail msg: " + it.message)
                    // Only the DeviceBan code pushes to loginEvents; any other code, or an error
                    // that cannot be parsed, is only logged and then swallowed.
                    exceptionParser.parse(it)?.code?.let { code ->
                        when (code) {
                            WaveDomainErrorCode.DeviceBan -> {
                                loginSubject.onNext(Unit)
                            }
                            else -> {
                            }
                        }
                    }
                }
                .ignoreElement()
                .onErrorComplete()
        }
    }

    fun logout() {
        loggedIn = false
        preferenceStorage.clearLoginData()
        preferenceStorage.clearGoogleTokens()
        googleLoginManager.signOut()
        lineLoginManager.logout()
        twitterLoginManager.logOut()
        newLoginRepository().clearSession()
        dataStore.resetAll()
        OneSignal.removeExternalUserId()
        OneSignal.deleteTag("user_id")
        OneSignal.deleteTag("user_name")
        OneSignal.deleteTag("user_gender")
        // This reverses the disablePush(false) done in onLoginSuccess.
        OneSignal.disablePush(true)
        application.resetScopes()
    }

    /**
     * Unlike login, errors reach the caller here, and onLoginSuccess runs only after the user has
     * been delivered downstream.
     */
    fun fetchCurrentUser(): Single<UserDto> {
        return newLoginRepository().fetchMyUser()
            .doAfterSuccess {
                onLoginSuccess(it)
            }
    }

    /**
     * The provider token is exchanged for a session, which is saved tagged with provider.value;
     * the code then waits, fetches the user and applies it. Any failure reaches the caller and
     * skips onLoginSuccess.
     */
    fun loginWithSocial(provider: AuthConfig.SocialLoginProvider, accessToken: String, secret: String): Single<UserDto> {
        return loginApiClient.loginSocial(provider, accessToken, secret)
            .flatMap {
                preferenceStorage.saveLogin(it, provider.value)
                // wait briefly before fetching the user
                Single.timer(500, TimeUnit.MILLISECONDS)
            }
            .flatMap {
                newLoginRepository().fetchMyUser()
            }
            .doAfterSuccess {
                onLoginSuccess(it)
            }
    }

    /**
     * This is the same chain as prepareLogin, except that the first config value triggers login
     * instead of just completing.
     */
    fun loginWithRemoteConfig(): Completable {
        return fetchRemoteConfig()
            .doOnComplete { player.requestRefresh() }
            .andThen(dataStore.observeConfig().take(1).flatMapCompletable { login() })
    }

    private fun fetchRemoteConfig(): Completable {
        // The emitter completes whether the settings call or fetchAndActivate succeeds or fails,
        // so a remote-config problem does not stop the login chain.
        return Completable.create { emitter ->
            FirebaseRemoteConfig.getInstance().also { firebaseRemoteConfig ->
                val configSettings = FirebaseRemoteConfigSettings.Builder().apply {
                    fetchTimeoutInSeconds = 10.toLong()
                }.build()
                firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                    .addOnSuccessListener {
                        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
                            timber.log.Timber.i("remoteConfig: Complete: status ${it.isSuccessful}"
                                        + " ,e: ${it.exception?.message}")
                            emitter.onComplete()
                        }
                    }
                    .addOnFailureListener {
                        logConfigSettingsFailure(emitter, it)
                    }
                // setDefaultsAsync and the read below start while the asynchronous fetch is still
                // pending, so getDouble may see values activated earlier rather than the result of
                // this fetch.
                firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                val refreshLiveListTimespan =
                    FirebaseRemoteConfig.getInstance().getDouble("refresh_live_list_timespan").toInt()
                // Only a positive value is stored. For example, 30.7 becomes 30 through toInt and
                // is saved, while 0 leaves the preference unchanged.
                if (refreshLiveListTimespan > 0) {
                    timber.log.Timber.d("refreshLiveListTimespan from firebase: $refreshLiveListTimespan")
                    preferenceStorage.refreshLiveListTimespanInSecond = refreshLiveListTimespan
                }
            }
        }.onErrorComplete()
    }

    /**
     * This logs the settings failure and still completes the emitter, so callers carry on.
     */
    private fun logConfigSettingsFailure(emitter: CompletableEmitter, it: Exception) {
        timber.log.Timber.i("remoteConfig: setConfigSettingsAsync fail "
            + ",e: ${it.message}")
        emitter.onComplete()
    }

    private fun onLoginSuccess(user: UserDto) {
        // The region is written only when the server sends one and it differs from the stored key.
        user.streamerRegion?.let {
            if (preferenceStorage.regionKey != it) {
                preferenceStorage.regionKey = it
            }
        }
        dataStore.resetConfig()
        // The subscription is neither kept nor waited on.
        userApi.postAbTest().subscribe()

        firebaseAnalytics.setAnalyticsUserId(user.id)
        firebaseAnalytics.updateUserProperties(user)

        Log.setUser(user.id)
        OneSignal.sendTag("user_id", user.id)
        OneSignal.sendTag("user_name", user.name)
        OneSignal.sendTag("user_gender", user.gender.pluralSuffix())
        user.createAt?.let {
            // createAt is sent in whole seconds: a time of 1234567 ms becomes the tag "1234".
            OneSignal.sendTag("created_at", (it.time / 1000).toString())
        }
        OneSignal.setExternalUserId(user.id)
        OneSignal.disablePush(false)

        settings.clear()

        // The flag is set only after the server user is applied. logout resets it, so it is
        // false after logout.
        loggedIn = true

        // Users with no bound social login stop here, so the gender sync below applies only to
        // socially bound accounts.
        if (!user.hasBindSocialLogin) return

        // 0 means no gender set
        if (user.gender == 0 && preferenceStorage.savedGender != 0) {
            // The locally saved gender is sent only when the server has none and a nonzero value
            // was saved earlier.
            userApi.updateGender(preferenceStorage.savedGender).ignoreElement().subscribe()
        }
    }
}
