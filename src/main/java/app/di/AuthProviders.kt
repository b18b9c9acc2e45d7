/*
 * Supplies the objects that authentication needs: an analytics logger, an app state service, the
 * Google, LINE and Twitter login managers, a Google adapter, the auth repository and shared
 * preferences. The class holds no state, so each method builds its result only from its arguments.
 * Some providers take the results of others: the Google adapter needs a GoogleLoginManager, and
 * AuthRepository needs all three login managers and the analytics logger, so those must be created
 * first.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.accountlogin.GoogleLoginManager
import app.accountlogin.LineLoginManager
import app.accountlogin.TwitterLogin
import app.analytics2.FirebaseEventLogger
import app.login.AuthRepository
import auth.GoogleLoginAdapter
import app.state.AppStateService
import com.google.firebase.analytics.FirebaseAnalytics
import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.util.PreferenceStorage

class AuthProviders {
    fun provideAnalyticsTracker(context: Context): FirebaseEventLogger {
        // Wraps the FirebaseAnalytics instance for this context in the app's event logger.
        return FirebaseEventLogger(FirebaseAnalytics.getInstance(context))
    }

    fun provideContextHelper(context: Context): AppStateService {
        return AppStateService(context)
    }

    /**
     * Takes an existing manager instead of creating one, so the adapter and AuthRepository share a
     * manager when the caller passes them the same object.
     */
    fun provideGoogleLoginAdapter(googleLoginManager: GoogleLoginManager): GoogleLoginAdapter {
        return GoogleLoginAdapter(googleLoginManager)
    }

    fun provideGoogleLoginManager(context: Context): GoogleLoginManager {
        return GoogleLoginManager(context)
    }

    fun provideLineLoginManager(context: Context): LineLoginManager {
        return LineLoginManager(context)
    }

    fun provideLoginRepository(
        context: Context,
        loginApiClient: LoginRepository,
        preferenceStorage: PreferenceStorage,
        googleLoginManager: GoogleLoginManager,
        lineLoginManager: LineLoginManager,
        twitterLoginManager: TwitterLogin,
        firebaseAnalytics: FirebaseEventLogger,
    ): AuthRepository {
        // Named arguments keep the injected analytics logger bound to the firebaseAnalytics
        // parameter.
        return AuthRepository(
            context = context,
            loginApiClient = loginApiClient,
            preferenceStorage = preferenceStorage,
            googleLoginManager = googleLoginManager,
            lineLoginManager = lineLoginManager,
            twitterLoginManager = twitterLoginManager,
            firebaseAnalytics = firebaseAnalytics
        )
    }

    fun provideSharedPreferences(context: Context): SharedPreferences {
        // Returns the app-wide default preferences, not a named file.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun provideTwitterLoginManager(): TwitterLogin {
        return TwitterLogin()
    }
}
