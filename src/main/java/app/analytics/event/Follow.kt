/*
 * Follow analytics event reporting the given user's name and id, read once when the event is
 * constructed.
 */
package app.analytics.event

import app.analytics2.AnalyticEvent
import com.privolor.waveradio.dto.UserDto

data class Follow(private val user: UserDto, override val event: String = "wave_follow") :
    AnalyticEvent {
    override val params: List<Pair<String, String>> = listOf(
        "name" to user.name,
        "id" to user.id
    )
}
