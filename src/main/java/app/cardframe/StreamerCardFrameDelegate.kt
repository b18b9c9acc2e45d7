/*
 * Maps StreamerCardFrameItem to the streamer_card_frame_item layout and creates a
 * StreamerCardFrameViewHolder for each view, handing it both callbacks given at construction.
 */
package app.cardframe

import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.live.card_frame.list.StreamerCardFrameItem
import com.privolor.waveradio.live.card_frame.list.StreamerCardFrameViewHolder
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class StreamerCardFrameDelegate(
    private val onItemClick: (StreamerCardFrameItem) -> Unit,
    private val onItemExpired: () -> Unit,
) : ItemBuilder<StreamerCardFrameItem> {

    override fun getItemType(): Class<StreamerCardFrameItem> {
        return StreamerCardFrameItem::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.streamer_card_frame_item
    }

    /**
     * onItemClick receives the tapped item while onItemExpired takes none; when either runs is
     * decided inside StreamerCardFrameViewHolder.
     */
    override fun createViewHolder(itemView: View): ItemHolder<StreamerCardFrameItem> {
        return StreamerCardFrameViewHolder(itemView, onItemClick, onItemExpired)
    }
}
