/*
 * Builds the sign-in view model, which needs an achievement count and an Activity from the caller;
 * the Activity feeds a Facebook event logger created fresh on each call, while the login adapters,
 * repositories and other dependencies are resolved from the scope.
 */
package app.di

import app.accountlogin.LineLoginManager
import app.accountlogin.TwitterLogin
import app.analytics2.FacebookEventLogger
import android.app.Activity
import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.plays.PlaysRepository
import app.login.UserRepository
import com.privolor.waveradio.signin.SignInViewModel
import com.privolor.waveradio.util.PreferenceStorage
import auth.GoogleLoginAdapter
import app.login.AuthRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are destructured by position, so callers must pass the Int before the Activity; the
 * firebase argument is typed only by the constructor, which decides the binding resolved.
 */
val SignInViewModelFactory: (Scope, ParametersHolder) -> SignInViewModel = { scope, (achievementCount: Int, activity: Activity) ->
    SignInViewModel(
        app = scope.androidApplication(),
        fb = FacebookEventLogger(activity),
        firebase = scope.get(qualifier = null, parameters = null),
        achievementCount = achievementCount,
        gLogin = scope.get<GoogleLoginAdapter>(null, null),
        lLogin = scope.get<LineLoginManager>(null, null),
        tLogin = scope.get<TwitterLogin>(null, null),
        loginRepository = scope.get<LoginRepository>(null, null),
        preferenceStorage = scope.get<PreferenceStorage>(null, null),
        authRepo = scope.get<AuthRepository>(null, null),
        parser = scope.get<DomainExceptionParser>(null, null),
        playsRepo = scope.get<PlaysRepository>(null, null),
        userRepo = scope.get<UserRepository>(null, null),
    )
}
