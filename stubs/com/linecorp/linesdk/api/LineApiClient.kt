// Stand-in for the LINE SDK API client (com.linecorp.linesdk:linesdk, not served): nobody is ever signed in, so logout ends nothing.
package com.linecorp.linesdk.api

import android.content.Context

open class LineEnvConfig

class LineApiClient internal constructor(val channelId: String) {
    fun logout() {}
}

class LineApiClientBuilder(context: Context, private val channelId: String) {
    fun build() = LineApiClient(channelId)
}
