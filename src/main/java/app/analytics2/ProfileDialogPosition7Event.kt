package app.analytics2

/**
 * The caller chooses the action, and position is always "7".
 */
class ProfileDialogPosition7Event(private val action: String) : AnalyticEvent {
    override val event = "wave_profile_dialog"

    override val params = listOf(
        "action" to action,
        "position" to "7",
    )
}
