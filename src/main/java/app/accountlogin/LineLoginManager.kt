/*
 * Runs LINE login through an activity result. login opens the LINE login screen and returns a
 * SingleSubject kept in pendingResult. handleActivityResult later parses the returned intent and
 * completes that subject with the access token and profile picture URL, so login must be called
 * first.
 */
package app.accountlogin

import io.reactivex.Single

import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.linecorp.linesdk.api.LineApiClientBuilder
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LineLoginManager(
    val context: Context,
) {

    /**
     * Each login call replaces this, and it is cleared after every handled result, so a result
     * reaches only the latest caller.
     */
    private var pendingResult: SingleSubject<Result>? = null

    data class Result(val token: String, val profileUrl: Uri?)

    fun login(activity: Activity): Single<Result> {
        try {
            val intent = LineLoginApi.getLoginIntent(
                context,
                "YOUR_LINE_CHANNEL_ID",
                LineAuthenticationParams.Builder()
                    .scopes(listOf(Scope.PROFILE))
                    .build()
            )
            // The caller's activity must forward the result for this request code to
            // handleActivityResult.
            activity.startActivityForResult(intent, 310)
        } catch (ignored: Exception) {
        }
        return SingleSubject.create<Result>().also { pendingResult = it }
    }


    fun handleActivityResult(resultCode: Int, data: Intent) {
        val result = LineLoginApi.getLoginResultFromIntent(data)
        when (result.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                val accessToken = result.lineCredential!!.accessToken.tokenString
                val profileUrl = result.lineProfile!!.pictureUrl
                pendingResult?.onSuccess(Result(accessToken, result.lineProfile!!.pictureUrl))
            }

            else -> {
            }
        }
        pendingResult = null
    }

    fun logout() {
        // Runs in a new scope on the IO dispatcher without waiting, so logout returns before the
        // LINE session has ended.
        CoroutineScope(Dispatchers.IO).launch {
            LineApiClientBuilder(context, "YOUR_LINE_CHANNEL_ID").build().logout()
        }
    }

    companion object
}
