/*
 * Wraps the Twitter SDK's authorization client in an RxJava Single that emits the signed-in
 * account's token and secret. login cancels any pending authorization, then starts a new one whose
 * callback reads the credentials from the SDK's active session. The hosting activity must forward
 * its results through onActivityResult so the client can reach the callback.
 */
package app.accountlogin

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import logging.Logger
import io.reactivex.Single
import io.reactivex.SingleEmitter

class TwitterLogin {

    companion object

    private val client by lazy { TwitterAuthClient() }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) = client.onActivityResult(requestCode, resultCode, data)

    fun logOut() = client.cancelAuthorize()

    fun login(activity: Activity): Single<Result> {
        logOut()
        return Single.create<Result> {
            client.authorize(activity, AuthCallback(it))
        }
    }

    data class Result(val token: String, val secret: String)



    class AuthCallback(private val emitter: SingleEmitter<Result>) : Callback<TwitterSession>() {
        override fun failure(exception: TwitterException?) {
            Logger.error("twitter auth fail : ${exception?.localizedMessage}")
        }

        override fun success(result: com.twitter.sdk.android.core.Result<TwitterSession>?) {
            // Credentials come from the SDK session manager, not from the callback's result; the
            // non-null assertions throw if no active session or token part is present.
            val authToken = TwitterCore.getInstance().sessionManager.activeSession!!.authToken
            emitter.onSuccess(Result(authToken.token!!, authToken.secret!!))
        }
    }
}
