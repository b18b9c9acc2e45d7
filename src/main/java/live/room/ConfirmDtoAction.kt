/*
 * Whatever dialog result arrives, even null through onConfirmed, asks the owner's live view model
 * for the gift dialog of the stored LiveDto.
 */
package live.room

import app.DialogResult
import com.privolor.waveradio.dto.LiveDto

internal class ConfirmDtoAction(
    private val owner: LiveRoomFragment,
    private val dto: LiveDto
) : (DialogResult) -> Unit {
    override fun invoke(result: DialogResult) {
        onConfirmed(result)
    }

    fun onConfirmed(result: DialogResult?) {
        owner.liveViewModel.getGiftDialog(dto)
    }
}
