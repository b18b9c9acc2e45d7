// Stand-in for the Twitter Kit core SDK (com.twitter.sdk.android:twitter-core, not served): no session is ever made.
package com.twitter.sdk.android.core

import android.content.Context

object Twitter {
    var config: TwitterConfig? = null
        private set

    @JvmStatic
    fun initialize(config: TwitterConfig) {
        this.config = config
    }
}

class TwitterConfig private constructor(val context: Context, val authConfig: TwitterAuthConfig?, val debug: Boolean) {
    class Builder(private val context: Context) {
        private var authConfig: TwitterAuthConfig? = null
        private var debug = false

        /**
         * The logger is dropped, so nothing is logged, unlike Twitter Kit.
         */
        fun logger(logger: DefaultLogger) = this
        fun twitterAuthConfig(authConfig: TwitterAuthConfig) = apply { this.authConfig = authConfig }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun build() = TwitterConfig(context.applicationContext, authConfig, debug)
    }
}

class DefaultLogger(val logLevel: Int)

class TwitterAuthConfig(val consumerKey: String, val consumerSecret: String)

open class TwitterException(message: String) : RuntimeException(message)

open class TwitterAuthException(message: String) : TwitterException(message)

class Result<T>(@JvmField val data: T)

abstract class Callback<T> {
    abstract fun success(result: Result<T>?)
    abstract fun failure(exception: TwitterException?)
}

class TwitterAuthToken(@JvmField val token: String?, @JvmField val secret: String?)

class TwitterSession(val authToken: TwitterAuthToken)

class SessionManager<T> {
    var activeSession: T? = null
}

class TwitterCore private constructor() {
    val sessionManager = SessionManager<TwitterSession>()

    companion object {
        private val shared by lazy { TwitterCore() }

        @JvmStatic
        fun getInstance() = shared
    }
}
