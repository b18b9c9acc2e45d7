package playback

import com.privolor.waveradio.dto.media.PodcastDto

/** The podcasts the player plays, in order: the list a screen last handed over. */
class PodcastRepository {
    var podcasts: List<PodcastDto> = emptyList()
        private set

    fun updatePodcasts(podcasts: List<PodcastDto>) {
        this.podcasts = podcasts.toList()
    }

    fun syncPodcasts(podcasts: List<PodcastDto>) = updatePodcasts(podcasts)

    fun setQueue(podcasts: List<PodcastDto>) = updatePodcasts(podcasts)

    fun queue(): List<PodcastDto> = podcasts

    fun contains(podcast: PodcastDto): Boolean = podcasts.any { it.id == podcast.id }

    fun findById(id: String?): PodcastDto? = podcasts.firstOrNull { it.id == id }
}
