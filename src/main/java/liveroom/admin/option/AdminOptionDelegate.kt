/*
 * Registers AdminOptionItem rows with the multi-type adapter using list_item_admin_option, giving
 * every holder the same click callback passed in here.
 */
package liveroom.admin.option

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.live.admin.liveroom.option.AdminOptionItem

class AdminOptionDelegate(private val onItemClicked: (AdminOptionItem) -> Unit) : ItemBuilder<AdminOptionItem> {
    override fun getItemType(): Class<AdminOptionItem>
        = AdminOptionItem::class.java
    override fun getLayoutId(): Int
        = R.layout.list_item_admin_option

    override fun createViewHolder(itemView: View): ItemHolder<AdminOptionItem> {
        return AdminOptionViewHolder(itemView, onItemClicked)
    }
}
