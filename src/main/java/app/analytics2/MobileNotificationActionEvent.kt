/*
 * Describes the action-2 wave_mobile_notification event with a type and an id, adding sub_type
 * only when one is given.
 */
package app.analytics2

data class MobileNotificationActionEvent(
    private val type: String,
    val id: String,
    private val subType: String
) : AnalyticEvent {

    override val event: String get() {
        return "wave_mobile_notification"
    }

    override val params: List<Pair<String, String>> get() {
        val list = mutableListOf(Pair("action", "2"), Pair("type", type), Pair("id", id))
        // A subType made only of whitespace counts as blank and is left out of the params.
        if (!subType.isBlank()) {
            list.add(Pair("sub_type", subType))
        }
        return list
    }
}
