/*
 * Supplies chat room rows to the list adapter. It pairs the list_item_v2 layout and the
 * ListViewModel item type with a ChatRoomViewHolder, and hands each holder the click, remove and
 * swipe-index callbacks given to this builder.
 */
package app.chatlist

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

import com.privolor.waveradio.dto.message.ChatRoomDto

@StabilityInferred(parameters = 0)
internal class ChatRoomItemModel(
    private val onClick: (ChatRoomDto) -> Unit,
    private val onRemove: (ChatRoomDto) -> Unit,
    private val onSwipeIndex: (Int?) -> Unit
) : ItemBuilder<ListViewModel> {
    override fun getLayoutId(): Int {
        return R.layout.list_item_v2
    }

    /**
     * Kept in a field so every getItemType call returns the same Class object.
     */
    private val modelClass = ListViewModel::class.java
    override fun getItemType(): Class<ListViewModel> {
        return modelClass
    }

    override fun createViewHolder(itemView: View): ItemHolder<ListViewModel> {
        return ChatRoomViewHolder(itemView, onClick, onRemove, onSwipeIndex)
    }
}
