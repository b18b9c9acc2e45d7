/*
 * Reports "wave_notification" with a status code and two ids; the params getter builds a new list
 * on each read.
 */
package app.analytics2

data class NotificationEvent(
    private val isReceivedEvent: Boolean,
    private val receivedUserId: String?,
    private val notificationId: String?
) : AnalyticEvent {

    enum class NotificationStatus(val value: String) {
        RECEIVED("1"), CLICK("2")
    }

    override val event: String
        get() = "wave_notification"

    override val params: List<Pair<String, String>>
        get() {
            // A true flag maps to RECEIVED ("1"), and false maps to CLICK ("2").
            val status = when(isReceivedEvent) {
                true -> NotificationStatus.RECEIVED
                else -> NotificationStatus.CLICK
            }
            // Null ids are sent as empty strings, so all three keys always appear in a fixed
            // order.
            return listOf(
                "status" to status.value,
                "receiver_user_id" to receivedUserId.orEmpty(),
                "notification_id" to notificationId.orEmpty(),
            )
        }


}
