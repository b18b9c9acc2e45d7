/*
 * Two red envelope infos count as equal when their ids match, even if every other field differs.
 */
package app.live.room

import com.privolor.waveradio.dto.Message

/**
 * Red envelope equality — same id.
 */
object RedEnvelopeIdEquality : (Message.RedEnvelope.Info, Message.RedEnvelope.Info) -> Boolean {
    override fun invoke(old: Message.RedEnvelope.Info, new: Message.RedEnvelope.Info): Boolean = old.id == new.id
}
