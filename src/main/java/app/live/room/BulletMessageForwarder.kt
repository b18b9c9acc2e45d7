/*
 * Adapts the bullet animation view into a callback, so each received bullet message goes straight
 * to the view's dispatchBullet.
 */
package app.live.room

import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.live.view.BulletMessageAnimationView

internal class BulletMessageForwarder(private val bulletView: BulletMessageAnimationView) :
    (Message.BulletMessage) -> Unit {
    override fun invoke(bulletMessage: Message.BulletMessage) {
        bulletView.dispatchBullet(bulletMessage)
    }
}
