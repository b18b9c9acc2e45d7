/*
 * Singleton phone-login-complete analytics event; its getter returns an empty params list on every
 * read.
 */
package app.analytics4

import app.analytics2.AnalyticEvent

object WavePhoneLoginCompleteEvent : AnalyticEvent {
    override val event: String = "wave_phone_login_complete"
    override val params: List<Pair<String, String>>
        get() = emptyList()
}
