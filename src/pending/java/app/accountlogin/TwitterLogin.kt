package app.accountlogin

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.TwitterException
import d4.b_2
import d4.k_2
import d4.s_2
import d4.t_2
import e4.e_2
import fd.Logger
import N8.y_2
import N8.z_2

class TwitterLogin {

    companion object

    private val client by lazy { e_2() }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) = client.g(requestCode, resultCode, data)

    fun logOut() = client.e()

    fun login(activity: Activity): y_2<Result> {
        // Any earlier session is cleared first, so each login call starts a fresh authorization.
        logOut()
        return y_2.g<Result> {
            client.b(activity, AuthCallback(it))
        }
    }

    data class Result(val token: String, val secret: String)



    class AuthCallback(private val emitter: z_2<Result>) : b_2<t_2>() {
        /**
         * On failure the emitter is never completed, so the returned single stays pending instead
         * of erroring.
         */
        override fun a(exception: TwitterException?) {
            Logger.error("twitter auth fail : ${exception?.localizedMessage}")
        }

        override fun b(result: k_2<t_2>?) {
            // The token is read from the session store rather than from the callback result; a
            // missing token or secret throws here.
            val authToken = s_2.g().h().b().a()
            emitter.onSuccess(Result(authToken.b!!, authToken.c!!))
        }
    }
}
