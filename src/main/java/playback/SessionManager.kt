package playback

import com.privolor.waveradio.dto.LiveDto

/** The live rooms the player may play after the podcasts, and whether their streams are FLV video. */
class SessionManager {
    var lives: List<LiveDto> = emptyList()
    var flvVideo: Boolean = false
}
