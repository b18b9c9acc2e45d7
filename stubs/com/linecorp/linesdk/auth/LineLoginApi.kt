// Stand-in for the LINE SDK login API (com.linecorp.linesdk:linesdk, not served): every login answers as cancelled.
package com.linecorp.linesdk.auth

import android.content.Context
import android.content.Intent
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.Scope

class LineAuthenticationParams private constructor(val scopes: List<Scope>) {
    class Builder {
        private var scopes = emptyList<Scope>()

        fun scopes(scopes: List<Scope>) = apply { this.scopes = scopes }
        fun build() = LineAuthenticationParams(scopes)
    }
}

class LineLoginResult(
    val responseCode: LineApiResponseCode,
    val lineCredential: LineCredential? = null,
    val lineProfile: LineProfile? = null,
)

object LineLoginApi {
    /** An intent that no installed activity answers; its result comes back as a cancelled login. */
    @JvmStatic
    fun getLoginIntent(context: Context, channelId: String, params: LineAuthenticationParams): Intent =
        Intent("com.linecorp.linesdk.auth.LOGIN")
            .putExtra("channel_id", channelId)
            .putExtra("scopes", params.scopes.joinToString(" ") { it.code })

    @JvmStatic
    fun getLoginResultFromIntent(intent: Intent?) = LineLoginResult(LineApiResponseCode.CANCEL)
}
