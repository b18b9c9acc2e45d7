/*
 * Wraps Google Sign-In: it builds a sign-in client that requests email, profile and an ID token,
 * takes the ID token from a finished sign-in task, and reads the cached account for its photo and
 * signed-in state. The client and token calls return Singles that run on the IO scheduler and
 * deliver on the main thread. signOut builds its own client with matching options plus a profile
 * scope instead of reusing the one from getSignInClient.
 */
package app.accountlogin

import io.reactivex.Single
import android.content.Context
import android.net.Uri
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoogleLoginManager(
    private val context: Context
) {
    fun getSignInClient(): Single<GoogleSignInClient> {
        // The client is built on the scheduler from Schedulers.io() and the result is delivered on
        // AndroidSchedulers.mainThread().
        return Single.create<GoogleSignInClient> { emitter ->
            val googleSignInClient = GoogleSignIn.getClient(
                context,
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
                    .build()
            )
            // A null client becomes an error, so subscribers always get either a client or a
            // failure.
            if (googleSignInClient != null) {
                emitter.onSuccess(googleSignInClient)
            } else {
                emitter.onError(Throwable("GoogleLoginManager) googleSignInClient shouldn't be null !!!"))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getIdToken(completedTask: Task<GoogleSignInAccount>): Single<String> {
        return Single.create<String> { emitter ->
            try {
                // getResult throws ApiException when sign-in failed; that and both null checks
                // below end in onError through the catch.
                val googleSignInAccount = completedTask.getResult(ApiException::class.java)
                if (googleSignInAccount == null) {
                    throw NullPointerException("googleSignInAccount is null")
                }

                val idToken = googleSignInAccount.idToken
                if (idToken == null) {
                    throw NullPointerException("Google ID token is null")
                }

                emitter.onSuccess(idToken)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getPhotoUri(): Single<Uri> {
        return Single.create<Uri> {
            val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context)
            // Destructuring a one-element list yields the account's photoUrl, or null when no
            // account is cached.
            val (photoUrl) = lastSignedInAccount?.run { listOf(photoUrl) } ?: listOf(null)
            if (photoUrl != null) {
                it.onSuccess(photoUrl)
            } else {
                // With no photo the Single still succeeds instead of erroring; the lookup runs on
                // the subscribing thread and only delivery moves to the main thread.
                it.onSuccess(Uri.parse(""))
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    fun isSignedIn(): Boolean {
        // Checks only the last signed-in account cached by Google Sign-In.
        return GoogleSignIn.getLastSignedInAccount(context) != null
    }

    fun signOut() {
        GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
                .requestScopes(Scope(GoogleLoginHelper.SCOPE_PROFILE))
                .build()
        ).signOut()
    }

    companion object GoogleLoginHelper {
        private const val SCOPE_PROFILE = "https://www.googleapis.com/auth/userinfo.profile"
    }
}
