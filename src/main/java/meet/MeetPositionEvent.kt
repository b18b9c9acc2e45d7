/*
 * Defines the wave_meet event with action and position parameters, which is logged when the filter
 * dialog opens.
 */
package meet

import app.analytics2.AnalyticEvent

object MeetPositionEvent: AnalyticEvent {
    override val event = "wave_meet"
    override val params = listOf(
        "action" to "1",
        "position" to "3",
    )
}
