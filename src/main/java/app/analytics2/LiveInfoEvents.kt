/*
 * Sends a live room's mode, welcome-mode and theme flags together with a role as one analytics
 * event.
 */
package app.analytics2

import com.privolor.waveradio.dto.groupcall.Mode

data class LiveInfoEvents(
    override val event: String = "wave_live_info",
    private val role: LiveRole,
    private val liveId: String,
    private val liveMode: Mode,
    private val enableWelcomeMode: Boolean,
    private val themeRoom: Boolean,
) : AnalyticEvent {
    /**
     * Role is sent by enum ordinal, so reordering LiveRole changes the codes; the two booleans
     * become "1" or "0".
     */
    override val params: List<Pair<String, String>> = listOf(
            "role" to role.ordinal.toString(),
            "live_id" to liveId,
            "live_mode" to liveMode.value.toString(),
            "welcome_mode" to if (enableWelcomeMode) "1" else "0",
            "theme" to if (themeRoom) "1" else "0",
        )
}
