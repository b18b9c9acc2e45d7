/*
 * Binds one share channel row in a RecyclerView: it shows the channel's icon and title and reports
 * taps with that channel. Spacer views at the ends appear only on the first and last items.
 */
package app.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import kotlin.Pair

class ShareViewHolder(view: View): RecyclerView.ViewHolder(view) {
    /**
     * The !! makes construction fail at once if the item layout lacks any of these ids.
     */
    private val rightView: View = itemView.findViewById(R.id.right_view)!!
    private val leftView: View = itemView.findViewById(R.id.left_view)!!
    private val iconView: ImageView = itemView.findViewById(R.id.iconView)!!
    private val titleView: TextView = itemView.findViewById(R.id.titleView)!!
    fun bind(
        data: Pair<ShareChannel, String>,
        onClick: (ShareChannel)->Unit,
        isLast: Boolean,
        isFirst:Boolean
    ){
        // GONE rather than INVISIBLE, so inner items give the spacers no room; an item that is
        // both first and last shows both.
        rightView.visibility = if (isLast) View.VISIBLE else View.GONE
        leftView.visibility = if (isFirst) View.VISIBLE else View.GONE

        val iconId = data.first.drawableRes
        iconView.setImageResource(iconId)
        titleView.text = data.second
        // Each bind replaces the listener, so a recycled view reports the channel from its latest
        // data.
        itemView.setOnClickListener{
            onClick(data.first)
        }
    }
}
