/*
 * Passes each sticker content string unchanged to the push-stream view model.
 */
package app.live.room

import com.privolor.waveradio.live.pushstream.PushStreamViewModel

internal class StickerContentForwarder(
    private val viewModel: PushStreamViewModel,
) : (String) -> Unit {
    override fun invoke(content: String) {
        viewModel.updateStickerContent(content)
    }
}
