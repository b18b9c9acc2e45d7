/*
 * Shortcut settings page event at position "1", with no action key, plus the role ordinal.
 */
package app.analytics2

data class ShortCutSettingEvents(
    private val role: LiveRole,
) : AnalyticEvent {
    override val event: String = "wave_message_shortcut_setting_page"

    override val params: List<Pair<String, String>> = listOf(
        "position" to "1",
        "role" to role.ordinal.toString()
    )
}
