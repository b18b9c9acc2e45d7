/*
 * Shows one admin option's localized label and hands the item to the click callback. The listener
 * is set once in init and reads the item stored by the latest bindItem, so a recycled holder
 * reports the item it currently shows.
 */
package liveroom.admin.option

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.live.admin.liveroom.option.AdminOptionItem

class AdminOptionViewHolder(itemView: View, private val onItemClicked: (AdminOptionItem) -> Unit) : RecyclerView.ViewHolder(itemView), ItemHolder<AdminOptionItem> {
    private lateinit var adminOptionItem: AdminOptionItem
    private val labelView = itemView.findViewById<TextView>(R.id.txtLabel)

    init {
        itemView.setOnClickListener {
            onItemClicked(adminOptionItem)
        }
    }

    override fun bindItem(item: AdminOptionItem) {
        adminOptionItem = item
        labelView.text = itemView.context.getLocalizedString(item.option.labelKey)
    }
}
