/*
 * Shows or hides the room's sticker from a message wrapper. A missing sticker hides the layout;
 * otherwise its text, color and image are bound and the layout is positioned.
 */
package live.room

import android.graphics.Color
import android.view.View
import app.di.ImageLoader
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.Message

internal class StickerInfoBinder(
    private val binding: LiveRoomBinding,
    private val owner: LiveRoomFragment
) : (Message.StickerInfoWrapper) -> Unit {
    override fun invoke(stickerInfoWrapper: Message.StickerInfoWrapper) {
        showSticker(stickerInfoWrapper)
    }

    private fun showSticker(stickerInfoWrapper: Message.StickerInfoWrapper) {
        val stickerInfo = stickerInfoWrapper.stickerInfo
        if (stickerInfo == null) {
            binding.stickerLayout.visibility = View.GONE
        } else {
            binding.textView3.text = owner.wrapLineBreak(stickerInfo.content)
            binding.stickerLayout.visibility = View.VISIBLE
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // for text it cannot parse.
            binding.textView3.setTextColor(Color.parseColor(stickerInfo.color))
            ImageLoader.with(owner)
                .load(stickerInfo.imageUrl)
                .into(binding.imageView3)
            val position = stickerInfo.position
            // Positioning needs the room's LiveDto, so without one the sticker stays visible but
            // is not repositioned.
            owner.liveDto?.let {
                owner.positionSticker(binding.stickerLayout, binding.redEnvelopeCountDownView, it, position)
            }
        }
    }
}
