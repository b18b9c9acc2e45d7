package app.live

import com.privolor.waveradio.dto.UserDto
import timber.log.Timber
class SentGiftLogger(
    private val pullStreamViewModel: PullStreamViewModel
) : (UserDto) -> Unit {
    override fun invoke(p0: UserDto) {
        logSentGift(p0)
    }

    private fun logSentGift(p0: UserDto) {
        Timber.d("User " + p0.name + ", sent gift " + p0.sentGift)
        // Logs every user, but only reacts when no gift was sent.
        if (!p0.sentGift)
            pullStreamViewModel.handleNoSentGift()
    }
}
