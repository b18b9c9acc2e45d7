/*
 * Logs a user's name and sent-gift flag at debug level, and passes users who sent no gift to the
 * view model's no-gift handling.
 */
package app.live

import com.privolor.waveradio.dto.UserDto
import timber.log.Timber
class SentGiftLogger(
    private val pullStreamViewModel: PullStreamViewModel
) : (UserDto) -> Unit {
    override fun invoke(user: UserDto) {
        logSentGift(user)
    }

    private fun logSentGift(user: UserDto) {
        Timber.d("User " + user.name + ", sent gift " + user.sentGift)
        if (!user.sentGift)
            pullStreamViewModel.handleNoSentGift()
    }
}
