/*
 * Responds to each red envelope info by starting the countdown and using its result to drive the
 * rest of the update.
 */
package app.live.room

import androidx.core.view.isVisible
import app.redenvelope.RedEnvelopeEvents
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.Message

/**
 * Key: Start countdown, toggle the fake red envelope view, send the view event.
 */
class RedEnvelopeVisibility(
    private val binding: LiveRoomBinding,
    private val liveRoom: LiveRoomFragment,
) : (Message.RedEnvelope.Info) -> Unit {

    fun onRedEnvelopeChanged(info: Message.RedEnvelope.Info) {
        // startCountDown returns whether the envelope should show, and the fake envelope view's
        // visibility follows that value.
        val isShow = binding.redEnvelopeCountdown.startCountDown(info)
        binding.fakeRedEnvelopeView.isVisible = isShow
        if (isShow) {
            // The view event is sent only when the envelope is shown; when it is hidden, no event
            // is sent.
            liveRoom.eventsBus.send(RedEnvelopeEvents.viewEnvelope)
        }
    }

    override fun invoke(info: Message.RedEnvelope.Info) = onRedEnvelopeChanged(info)
}
