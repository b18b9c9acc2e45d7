/*
 * Models a stream as push, pull or idle. Push and pull wrap their event privately, and only pull
 * exposes its nullable LiveDto.
 */
package app.login

import app.live.LiveKeepViewPresenter.LiveEvent2 as LiveEvent
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.live.pushstream.StreamEvent

sealed class StreamState {
    data class PushState(
        private val pushStreamState: StreamEvent) : StreamState()

    data class PullState(
        private val pullStreamState: LiveEvent,
        val liveDto: LiveDto?) : StreamState()

    object IdleState : StreamState()
}
