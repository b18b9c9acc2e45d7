/*
 * Maps HeaderInfo to the header_info_item layout and builds a HeaderViewHolder, passing along the
 * info callback given at construction.
 */
package app.cardframe

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class HeaderInfoDelegate(private val onInfoClicked: () -> Unit) : ItemBuilder<HeaderInfo> {
    override fun getItemType() = HeaderInfo::class.java

    override fun getLayoutId() = R.layout.header_info_item

    override fun createViewHolder(itemView: View): ItemHolder<HeaderInfo> {
        return HeaderViewHolder(itemView, onInfoClicked)
    }
}
