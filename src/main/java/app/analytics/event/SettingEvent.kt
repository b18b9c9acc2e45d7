/*
 * Single shared live-setting analytics event whose only param is action "2".
 */
package app.analytics.event

import app.analytics2.AnalyticEvent

object SettingEvent : AnalyticEvent {
    override val event: String = "wave_live_setting"
    override val params: List<Pair<String, String>> = listOf(
        "action" to 2.toString()
    )
}
