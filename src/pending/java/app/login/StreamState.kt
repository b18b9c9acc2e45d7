package app.login

import app.live.LiveKeepViewPresenter.LiveEvent
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.live.pushstream.PushStreamManager.StreamEvent

/**
 * Either our pushed stream, a pulled live stream with its optional details, or nothing.
 */
sealed class StreamState {
    data class Push(
        private val pushStreamState: StreamEvent) : StreamState()

    data class Pull(
        private val pullStreamState: LiveEvent,
        val liveDto: LiveDto?) : StreamState()

    object IdleState : StreamState()
}
