/*
 * Receives a bullet message and hands it to the room binding's comment view through setBulletData;
 * nothing else is changed.
 */
package live.room

import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.live.BulletMsgData

internal class BulletMsgHandler(private val binding: LiveRoomBinding) :
    (BulletMsgData) -> Unit {
    override fun invoke(it: BulletMsgData) {
        showBullet(it)
    }

    private fun showBullet(bulletMsgData: BulletMsgData) {
        binding.commentView.let {
            it.setBulletData(bulletMsgData)
        }
    }
}
