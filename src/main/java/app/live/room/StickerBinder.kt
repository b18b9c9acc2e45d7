/*
 * Fills the push room's sticker area from a sticker wrapper: with sticker info it sets the
 * formatted text, its color and the badge image, and makes the area visible; without it the area
 * is hidden.
 */
package app.live.room

import android.graphics.Color
import android.view.View
import app.di.ImageLoader
import app.ui.binding.PushRoomBinding
import com.privolor.waveradio.dto.Message

internal class StickerBinder(
    private val binding: PushRoomBinding,
    private val liveRoom: LiveRoomFragment,
    private val view: View,
) : (Message.StickerInfoWrapper) -> Unit {

    override fun invoke(wrapper: Message.StickerInfoWrapper) {
        wrapper.stickerInfo?.let { stickerInfo ->
            binding.hintText.setText(liveRoom.formatStickerContent(stickerInfo.content))
            binding.stickerLayout.setVisibility(View.VISIBLE)
            val hintTextView = binding.hintText
            val stickerColor = stickerInfo.color
            // Color.parseColor accepts forms like "#FF0000" or "#80FF0000" and throws
            // IllegalArgumentException for unknown strings such as "#F00".
            hintTextView.setTextColor(Color.parseColor(stickerColor))
            val requestManager = ImageLoader.with(view)
            val stickerImageUrl = stickerInfo.imageUrl
            val requestBuilder = requestManager.load(stickerImageUrl)
            requestBuilder.into(binding.badgeImage)
        } ?: run {
            val stickerLayout = binding.stickerLayout
            stickerLayout.setVisibility(View.GONE)
        }
    }
}
