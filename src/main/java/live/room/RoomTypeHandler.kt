/*
 * Routes a button-message action. IAP starts time-bonus observation on the hosting activity. GAME
 * logs an analytics event, records the red-blue game tab and opens the games dialog. Other actions
 * do nothing.
 */
package live.room

import app.analytics2.LiveRoomActionEvent
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.observeTimeBonus
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.view.games.setPrevSelectedGameTab
import com.privolor.waveradio.live.view.message.ButtonMessageDelegate

internal class RoomTypeHandler(private val owner: LiveRoomFragment) : (ButtonMessageDelegate.ButtonAction) -> Unit {
    override fun invoke(t: ButtonMessageDelegate.ButtonAction) {
        onTypeSelected(t)
    }

    private fun onTypeSelected(type: ButtonMessageDelegate.ButtonAction) {
        when (type) {
            ButtonMessageDelegate.ButtonAction.IAP -> {
                val activity = owner.activity
                // Skipped when the fragment has no activity or the activity is not a
                // BaseRadioActivity.
                if (activity is BaseRadioActivity) {
                    activity.observeTimeBonus()
                }
            }
            ButtonMessageDelegate.ButtonAction.GAME -> {
                val dto = owner.liveDto
                // Without a LiveDto there is no room id for the event or the dialog, so the whole
                // branch is skipped.
                if (dto != null) {
                    owner.messageBus.post(LiveRoomActionEvent("2", "16", dto.id))
                    owner.preferenceStorage.setPrevSelectedGameTab(GameTabDialogFragment.GameTab.RedBlue)
                    owner.showGamesDialog(dto)
                }
            }
            else -> {}
        }
    }
}
