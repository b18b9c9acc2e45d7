/*
 * Publishes the user from the captured speak message on each call; the emitted value is unused.
 */
package app.live

import com.privolor.waveradio.dto.Message

class SpeakerUpdater(
    private val pullStreamViewModel: PullStreamViewModel,
    private val message: Message
) : (Long?) -> Unit {
    override fun invoke(p0: Long?) {
        updateSpeaker(p0);
    }

    private fun updateSpeaker(p0: Long?) {
        // Messages other than GroupCallSpeakInfo throw here, and assigning value needs the main
        // thread.
        pullStreamViewModel.speakerLiveData.value =
            (message as Message.GroupCallSpeakInfo).soundInfo.user
    }
}
