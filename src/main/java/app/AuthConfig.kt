package app

/**
 * The server and sign-in settings of the chosen [Environment].
 */
object AuthConfig {

    /** [value] names the provider in the auth paths, e.g. /api/v1/auth/login/{provider}. */
    enum class SocialLoginProvider(val value: String) {
        Facebook("facebook"), Line("line"), Twitter("twitter"), Phone("phone")
    }

    class LoginProvider(val environment: Environment) {
        val host: String get() = environment.host
        val maintainApiHost: String get() = environment.host
        /** The realtime and Twitter keys of the product are not had here: they stay empty. */
        val pubNubSubKey = ""
        val twitterKey = "" to ""

        override fun toString() = environment.name
    }

    val instance: AuthConfig get() = this

    var loginProvider = LoginProvider(Environment.PROD)
        private set

    @JvmName("currentLoginProvider")
    fun getLoginProvider() = loginProvider

    fun current() = this

    fun getTwitterKey() = loginProvider.twitterKey

    fun setEnvironment(environment: Environment) {
        loginProvider = LoginProvider(environment)
    }
}
