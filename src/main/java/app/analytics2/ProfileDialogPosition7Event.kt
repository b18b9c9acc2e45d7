package app.analytics2

/**
 * A singleton because action "2" and position "7" never vary.
 */
object ProfileDialogPosition7Event : AnalyticEvent {
    override val event = "wave_profile_dialog"
    override val params = listOf(
        "action" to "2",
        "position" to "7",
    )
}
