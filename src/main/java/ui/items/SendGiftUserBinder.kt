/*
 * Ties SendGiftUser items to SendGiftViewHolder and the item_send_gift_user layout for the
 * adapter. Every holder it builds shares one optional click listener.
 */
package ui.items

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.search.ClickEvent
import com.privolor.waveradio.search.SendGiftUser
import com.privolor.waveradio.search.SendGiftViewHolder

class SendGiftUserBinder(
    private val eventListener: ((ClickEvent) -> Unit)?
): ItemBuilder<SendGiftUser> {

    override fun createViewHolder(itemView: View): ItemHolder<SendGiftUser> {
        // The listener may be null, and the holder receives it unchanged.
        return SendGiftViewHolder(eventListener, itemView)
    }

    override fun getItemType(): Class<SendGiftUser> {
        return SendGiftUser::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.item_send_gift_user
    }

}
