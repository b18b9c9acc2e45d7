package app.accountlogin

import N8.y_2

import Z2.n_2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.linecorp.linesdk.api.LineApiClientBuilder
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.a_2

class LineLoginManager(
    val context: Context,
) {

    /**
     * Holds the subject returned by the latest login until handleActivityResult completes it.
     */
    private var pendingResult: p9.e_2<Result>? = null

    data class Result(val token: String, val profileUrl: Uri?)

    fun login(activity: Activity): y_2<Result> {
        try {
            val intent = a_2.b(
                context,
                "YOUR_LINE_CHANNEL_ID",
                LineAuthenticationParams.c_2()
                    .f(listOf(n_2.c))
                    .e()
            )
            // Request code 310 must match the one the host activity checks before calling
            // handleActivityResult.
            activity.startActivityForResult(intent, 310)
        } catch (ignored: Exception) {
        }
        /**
         * The subject is returned even if starting the activity failed, so the caller may wait
         * with no result.
         */
        return p9.e_2.V<Result>().also { pendingResult = it }
    }


    fun handleActivityResult(resultCode: Int, data: Intent) {
        val result = a_2.d(data)
        // Only SUCCESS emits; any other status leaves the subscriber without a value or error.
        when (result.o()) {
            Z2.e_2.SUCCESS -> {
                val accessToken = result.h()!!.a().a()
                val profileUrl = result.j()!!.b()
                pendingResult?.onSuccess(Result(accessToken, result.j()!!.b()))
            }

            else -> {
            }
        }
        // Cleared after every result so a later result cannot complete an earlier login.
        pendingResult = null
    }

    fun logout() {
        // The LINE client's sign-out runs inside this wrapper rather than directly on the caller.
        db.i_2.d(db.L_2.a(db.b0_2.b())) {
            LineApiClientBuilder(context, "YOUR_LINE_CHANNEL_ID").build().a()
        }
    }

    companion object
}
