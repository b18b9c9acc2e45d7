/*
 * Wraps the Facebook LoginManager login flow in an RxJava Single that emits the access token.
 * rxLogin logs out and starts the public_profile login as soon as it is called, before anyone
 * subscribes. Subscribing registers the callback on the given CallbackManager, which turns
 * success, error or cancel into the Single's outcome.
 */
package app.util

import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

fun LoginManager.rxLogin(fragment: Fragment, callbackManager: CallbackManager): Single<AccessToken> {
    this.logOut()
    this.logInWithReadPermissions(fragment, listOf("public_profile"))
    return Single.create { subscribeLogin(this, callbackManager, it) }
}

private fun subscribeLogin(
    loginManager: LoginManager,
    callbackManager: CallbackManager,
    observer: SingleEmitter<AccessToken>
) {
    loginManager.registerCallback(
        callbackManager,
        object : FacebookCallback<LoginResult> {
            override fun onError(error: FacebookException) {
                observer.onError(FacebookFailure.FBException(error))
                loginManager.unregisterCallback(callbackManager)
            }

            override fun onSuccess(result: LoginResult) {
                observer.onSuccess(result.accessToken)
                // Each outcome first signals the emitter and then unregisters, so the callback
                // handles at most one login result.
                loginManager.unregisterCallback(callbackManager)
            }

            override fun onCancel() {
                // A user cancel ends the Single with FacebookFailure.Cancelled rather than an SDK
                // exception.
                observer.onError(FacebookFailure.Cancelled)
                loginManager.unregisterCallback(callbackManager)
            }
        }
    )
    // Disposing the subscription before any outcome also removes the callback from the manager.
    observer.setCancellable { loginManager.unregisterCallback(callbackManager) }
}
