/*
 * Describes the action-1 wave_mobile_notification event, carrying type, id, whether notifications
 * are enabled, and an optional sub_type.
 */
package app.analytics2

data class MobileNotificationImpressionEvent(
    private val type: String,
    private val id: String,
    private val areNotificationsEnabled: Boolean,
    private val subType: String
) : AnalyticEvent {

    override val event: String get() {
        return "wave_mobile_notification"
    }

    override val params: List<Pair<String, String>> get() {
        // Enabled notifications report 1 and disabled ones report 2.
        val enabled = if (areNotificationsEnabled) "1" else "2"
        val list = mutableListOf(
            Pair("action", "1"),
            Pair("type", type),
            Pair("id", id),
            Pair("notifications_enabled", enabled)
        )
        if (!subType.isBlank()) {
            list.add(Pair("sub_type", subType))
        }
        return list
    }
}
