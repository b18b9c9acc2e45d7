/*
 * Handles a GiftDialogType callback by its value. GiftDialog clears the stored show-gift flag and
 * dismisses that dialog, and GameDialog reopens the current live when liveDto is non-null.
 */
package live.room

import app.live.GiftDialogType
import com.privolor.waveradio.dto.LiveDto

internal class DialogResultHandler(
    private val fragment: LiveRoomFragment,
) : (@ParameterName(name = "it") GiftDialogType?) -> Unit {
    override fun invoke(arg: GiftDialogType?) {
        when (arg) {
            GiftDialogType.GiftDialog -> {
                fragment.preferenceStorage.setShowGiftDialog(false)
                fragment.dismissGiftDialog()
            }

            GiftDialogType.GameDialog -> {
                val live: LiveDto? = fragment.liveDto
                if (live != null) {
                    fragment.showLive(live)
                }
            }

            else -> {}
        }
        // This runs for every argument, null included, so the pending-promo flag is cleared
        // whichever branch ran.
        fragment.callController.isPromoPending = false
    }
}
