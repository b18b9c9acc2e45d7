/*
 * Binds one day's reward cell with a day number taken from the adapter position, a border on the
 * next day to check in, a received marker, the reward icon and a localized description. Every
 * holder reads the same check-in data passed in at construction and compares its own position with
 * checkedInDays.
 */
package app.dailycheckin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.DailyCheckInDto.Reward

class RewardViewHolder(itemView: View, private val dto: DailyCheckInDto) : RecyclerView.ViewHolder(itemView),
    ItemHolder<Reward> {

    private val iconView = itemView.findViewById<ImageView>(R.id.iconView)!!
    private val checkedGroup = itemView.findViewById<Group>(R.id.checkedGroup)!!
    private val selectedBorderImg = itemView.findViewById<ImageView>(R.id.selectedBorder)!!
    private val dayText = itemView.findViewById<TextView>(R.id.dayText)!!
    private val descriptionTextView = itemView.findViewById<TextView>(R.id.descriptionText)!!

    override fun bindItem(item: Reward) {
        // A count outside 0..7 leaves the cell unbound, so a recycled view keeps what it showed
        // before.
        if (dto.checkedInDays !in 0..7)
            return
        itemView.apply {
            // When the position is NO_POSITION, the day number and border are left unchanged.
            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                // Positions are zero-based, so position 0 shows day 1.
                dayText.text = (it + 1).toString()
                // The border shows only while today is not yet checked in and this cell is the
                // next day. For example, with checkedInDays 3, position 3 (day 4) is highlighted.
                selectedBorderImg.visibleIf { !dto.isCheckInToday && it == dto.checkedInDays }
            }

            checkedGroup.visibleOrGone(item.isReceived)

            ImageLoader.with(context).load(item.iconUrl).into(iconView)
            descriptionTextView.setLocalizedText(item.description)
        }
    }
}
