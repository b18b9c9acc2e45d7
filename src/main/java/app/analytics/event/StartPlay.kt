/*
 * Start-play analytics event reporting a podcast's author name, author id and title.
 */
package app.analytics.event

import app.analytics2.AnalyticEvent
import com.privolor.waveradio.dto.media.PodcastDto

data class StartPlay(
    private val playDto: PodcastDto,
    override val event: String = "wave_start_play"
) : AnalyticEvent {
    /**
     * An absent author or title is sent as the text "null", so every param value is non-null.
     */
    override val params: List<Pair<String, String>> = listOf(
        "name" to (playDto.author?.name ?: "null"),
        "id" to (playDto.author?.id ?: "null"),
        "title" to (playDto.title ?: "null")
    )
}
