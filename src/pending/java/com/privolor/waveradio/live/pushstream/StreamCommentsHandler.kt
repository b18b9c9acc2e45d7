/*
 * Builds a message item for each comment in a batch of live comments and submits them all to the
 * view model's indexed preference storage, using the current user, streamer and disclaimer.
 */
package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.pubnub.LiveComment
import com.privolor.waveradio.live.view.message.LiveMessageItem

internal class StreamCommentsHandler(
    private val model: PushStreamViewModel,
    private val streamEvent: StreamEvent,
) : (List<LiveComment>) -> Unit {
    override fun invoke(comments: List<LiveComment>) {
        model.indexedPreferenceStorage.submitMessages(
            comments.reversed().map {
                LiveMessageItem.Companion.create(
                    currentMessage = Message.LiveComment(it),
                    myId = model.userRepository.currentUser()?.id
                        ?: "",
                    streamerId = (streamEvent as StreamEvent.StreamPublished)
                        .liveDto.streamer.id,
                    disclaimer = model.disclaimer,
                )
            },
            atLeastVisibleCount = true
        )
    }
}
