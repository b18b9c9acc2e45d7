/*
 * Renders one subscription row: an image loaded from imageUrl, a title from the item's colored
 * i18n token, and a remaining-count line. The sign of count picks the layout: a non-negative count
 * shows the remaining line, while a negative one hides it and may append the total to the title.
 */
package subscription

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.subscription.SubscriptionItem
import app.di.ImageLoader
import org.koin.core.component.KoinComponent
import app.util.setFormattedText

class SubscriptionViewHolder(itemView: View, onItemClick: (() -> Unit)?) :
    RecyclerView.ViewHolder(itemView), ItemHolder<SubscriptionItem>, KoinComponent {

    private val imageView = itemView.findViewById<ImageView>(R.id.image)!!
    private val titleView = itemView.findViewById<AppCompatTextView>(R.id.title)!!
    private val tvRemainCount = itemView.findViewById<TextView>(R.id.remain_count)!!

    init {
        // With a null callback no listener is attached, so taps on the row do nothing.
        onItemClick?.let { onClick ->
            itemView.setOnClickListener {
                onClick.invoke()
            }
        }
    }

    override fun bindItem(item: SubscriptionItem) {
        ImageLoader.with(itemView.context).load(item.imageUrl).into(imageView)
        // A negative count with a known total shows the total after the title
        titleView.text = item.i18nToken.getColoredHtmlString(itemView.context).toString() + if (item.count < 0 && item.totalCount != -1) " x${item.totalCount}" else ""
        // For example, count 3 shows the remaining line with "3". Count -1 with totalCount 5 hides
        // that line and the title ends in " x5". Count -1 with totalCount -1 hides the line and
        // adds nothing.
        tvRemainCount.isVisible = item.count >= 0
        // Text is set even when the view is hidden, so a recycled row never keeps another item's
        // count.
        tvRemainCount.setFormattedText(
            "dj_subscription_remain_state",
            item.count.toString()
        )
    }
}
