/*
 * Binds one recent-broadcast row. The date is shown as given, revenue goes through formatRevenue,
 * and the broadcast length is split into hours and leftover minutes for a localized template. The
 * three text views are looked up once, when the holder is built, and reused on every bind.
 */
package liverecord

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.formatRevenue
import app.util.getFormattedString
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.RecentLiveRecord
import java.util.concurrent.TimeUnit

class RecentLiveRecordViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), ItemHolder<RecentLiveRecord> {

    private val dateView = itemView.findViewById<TextView>(R.id.dateText)
    private val revenueView = itemView.findViewById<TextView>(R.id.diamonds)

    private val durationView = itemView.findViewById<TextView>(R.id.duration)

    override fun bindItem(item: RecentLiveRecord) {
        // Both conversions truncate. For example, 5430 seconds gives 1 hour; 90 total minutes
        // minus 60 leaves 30 minutes, so the row reads 1 hour 30 minutes. The last 30 seconds are
        // dropped.
        val hours = TimeUnit.SECONDS.toHours(item.liveSeconds)
        val minutes = TimeUnit.SECONDS.toMinutes(item.liveSeconds) - TimeUnit.HOURS.toMinutes(hours)

        dateView.text = item.date
        revenueView.text = item.revenuePoints.formatRevenue()
        durationView.text =
            itemView.context.getFormattedString("liverecordpage_timerecord", hours, minutes)
    }
}
