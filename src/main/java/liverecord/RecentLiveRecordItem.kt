/*
 * Describes how RecentLiveRecord entries are shown in the multi-type list: getItemType names the
 * handled class, getLayoutId gives the row layout, and createViewHolder wraps each row view in
 * RecentLiveRecordViewHolder.
 */
package liverecord

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.RecentLiveRecord

class RecentLiveRecordItem : ItemBuilder<RecentLiveRecord> {
    private val itemClass = RecentLiveRecord::class.java

    override fun getLayoutId(): Int
        = R.layout.item_recent_live_record

    override fun getItemType(): Class<RecentLiveRecord>
        = itemClass

    override fun createViewHolder(itemView: View): ItemHolder<RecentLiveRecord> {
        return RecentLiveRecordViewHolder(itemView)
    }
}
