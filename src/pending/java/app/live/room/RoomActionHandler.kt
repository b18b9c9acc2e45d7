/*
 * Maps button actions from room messages onto fragment calls. IAP and GAME each trigger work, and
 * every other action returns without effect.
 */
package app.live.room

import app.analytics2.LiveRoomActionEvent
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.view.message.ButtonMessageDelegate

/**
 * Key: Room action handling (games, IAP).
 */
class RoomActionHandler(
    private val liveRoom: LiveRoomFragment,
) : (ButtonMessageDelegate.ButtonAction) -> Unit {

    fun onRoomAction(type: ButtonMessageDelegate.ButtonAction) {
        when (type) {
            // observeTimeBonus runs only when the hosting activity is a MainActivity; otherwise
            // the safe cast yields null and nothing happens.
            ButtonMessageDelegate.ButtonAction.IAP -> {
                (liveRoom.activity as? MainActivity)?.observeTimeBonus()
            }
            ButtonMessageDelegate.ButtonAction.GAME -> {
                liveRoom.liveDto?.let { dto ->
                    liveRoom.actionTracker.send(LiveRoomActionEvent("2", "16", dto.id))
                    liveRoom.preferenceStorage.setSelectedGameTab(GameTabDialogFragment.GameTab.RedBlue)
                    liveRoom.showGameDialog(dto)
                }
                return
            }
            else -> return
        }
    }

    override fun invoke(type: ButtonMessageDelegate.ButtonAction) = onRoomAction(type)
}
