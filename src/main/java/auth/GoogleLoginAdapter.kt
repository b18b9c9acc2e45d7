/*
 * Wraps GoogleLoginManager's reactive calls for the sign-in flow. Photo URI and signed-in checks
 * pass straight through, while the sign-in client and the ID token are re-emitted through new
 * Singles. signInWithIntent first extracts the signed-in account task from the result Intent, then
 * asks the manager for the ID token. An ApiException or NullPointerException thrown on that path
 * is logged with its status code or message and sent to the subscriber as an error.
 */
package auth

import app.accountlogin.GoogleLoginManager
import android.content.Intent
import android.net.Uri
import app.bindingadapters.TAG
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.privolor.waveradio.util.data.Log
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.rxkotlin.subscribeBy

class GoogleLoginAdapter(
    private val googleLoginManager: GoogleLoginManager,
) {

    fun getPhotoUri(): Single<Uri> =
        googleLoginManager.getPhotoUri()

    fun isSignedIn() =
        googleLoginManager.isSignedIn()

    /**
     * SignInClient is the only subtype, so a when over SignInState needs just that one case.
     */
    sealed class SignInState {
        data class SignInClient(val googleSignInClient: GoogleSignInClient) : SignInState()
    }

    /**
     * Each subscription starts a new subscription to the manager's client Single, forwarding its
     * error and wrapping its success in SignInClient.
     */
    fun observeSignInClient(): Single<SignInState> =
        Single.create { emitter: SingleEmitter<SignInState> ->
            googleLoginManager.getSignInClient().subscribeBy(
                { emitter.onError(it) },
                { emitter.onSuccess(SignInState.SignInClient(it)) },
            )
        }

    fun signInWithIntent(data: Intent): Single<String> = Single.create { emitter ->
        try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            googleLoginManager.getIdToken(task).subscribeBy(
                { emitter.onError(it) },
                { emitter.onSuccess(it) },
            )
        } catch (e: ApiException) {
            Log.d(TAG, "signInResult) failed code=" + e.statusCode)
            emitter.onError(e)
        } catch (e: NullPointerException) {
            Log.d(TAG, "signInResult) failed code=" + e.localizedMessage)
            emitter.onError(e)
        }
    }

    companion object
}
