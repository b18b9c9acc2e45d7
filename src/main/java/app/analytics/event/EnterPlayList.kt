/*
 * Play-list entry analytics event carrying the given user's name and id, under an overridable
 * event name.
 */
package app.analytics.event

import app.analytics2.AnalyticEvent
import com.privolor.waveradio.dto.UserDto

data class EnterPlayList(
    private val user: UserDto,
    override val event: String = "wave_enter_play_list"
) : AnalyticEvent {
    override val params: List<Pair<String, String>> = listOf(
        "name" to user.name,
        "id" to user.id
    )
}
