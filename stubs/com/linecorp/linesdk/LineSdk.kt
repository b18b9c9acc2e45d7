// Stand-in for the LINE SDK's core types (com.linecorp.linesdk:linesdk, not served).
package com.linecorp.linesdk

import android.net.Uri

class Scope private constructor(val code: String) {
    companion object {
        @JvmField
        val PROFILE = Scope("profile")
    }
}

enum class LineApiResponseCode { SUCCESS, CANCEL }

class LineAccessToken(val tokenString: String)

class LineCredential(val accessToken: LineAccessToken)

class LineProfile(val pictureUrl: Uri?)
