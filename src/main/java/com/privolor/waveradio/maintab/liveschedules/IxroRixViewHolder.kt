/*
 * Binds one schedule to its row. `bindItem` sets the start time as HH:mm, the title, the
 * description, the author name and the delete listener, then calls `bindFollow` for the following
 * marker. `bindFollow` can also be called on its own to update just the marker without rebinding
 * the other fields.
 */
package com.privolor.waveradio.maintab.liveschedules

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.liveschedules.IxroRixItem
import java.text.SimpleDateFormat
import java.util.Locale

/** One live schedule row: time, title, description, author and whether I follow the author; delete asks to remove it. */
class IxroRixViewHolder(itemView: View, private val onDelete: (IxroRixItem.Schedule) -> Unit) : RecyclerView.ViewHolder(itemView), ItemHolder<IxroRixItem.Schedule> {
    private val timeText: TextView = itemView.requireViewById(R.id.time_text)
    private val titleText: TextView = itemView.requireViewById(R.id.title_text)
    private val descriptionText: TextView = itemView.requireViewById(R.id.description_text)
    private val authorText: TextView = itemView.requireViewById(R.id.author_text)
    private val followText: TextView = itemView.requireViewById(R.id.follow_text)
    private val deleteButton: View = itemView.requireViewById(R.id.delete_button)

    override fun bindItem(item: IxroRixItem.Schedule) {
        // HH is the 24-hour clock in the device's default time zone, and `Locale.US` keeps the
        // digits ASCII.
        timeText.text = SimpleDateFormat("HH:mm", Locale.US).format(item.ixroRix.startTime)
        titleText.text = item.ixroRix.title
        descriptionText.text = item.ixroRix.description
        authorText.text = item.ixroRix.author.name
        // The listener is replaced on each bind, so a recycled row deletes the item it currently
        // shows.
        deleteButton.setOnClickListener { onDelete(item) }
        bindFollow(item)
    }

    fun bindFollow(item: IxroRixItem.Schedule) {
        // Only `Following` shows the marker; every other follow state hides it.
        followText.visibility = if (item.ixroRix.author.followState == UserDto.FollowState.Following) View.VISIBLE else View.GONE
    }
}
