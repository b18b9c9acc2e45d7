package app

/**
 * The server environments. The dev build's host setting ("hostKey") stores the name; the base URL is the
 * "waveradio.host" setting, this machine when it is unset.
 */
enum class Environment(private val hostSetting: String) {
    PROD("waveradio.host");

    val host: String
        get() = System.getProperty(hostSetting) ?: "http://localhost:8080/"
}
