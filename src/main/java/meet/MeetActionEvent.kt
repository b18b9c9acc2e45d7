/*
 * Defines a wave_meet analytics event carrying one action parameter.
 */
package meet

import app.analytics2.AnalyticEvent

object MeetActionEvent : AnalyticEvent {
    override val event = "wave_meet"
    override val params = listOf("action" to "11")
}
