/*
 * Profile dialog analytics event with the caller's action at the fixed position 4.
 */
package app.analytics2

class ProfileDialogActionEvent(val action: String) : AnalyticEvent {
    override val event: String = "wave_profile_dialog"
    override val params: List<Pair<String, String>> = listOf(
        Pair("action", action),
        Pair("position", "4")
    )
}
