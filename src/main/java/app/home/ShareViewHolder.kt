/*
 * Binds the share row. On each bind it logs an impression, wires the share button, and shows or
 * hides the tag button by the item's tag name. Clicks run through companion helpers. For the share
 * button the helper logs a click event before calling the constructor's callback. The video-mode
 * flag is fixed for the holder's lifetime and picks between video-page and share-app analytics
 * events.
 */
package app.home

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.events.VideoPageEvent
import app.analytics2.FirebaseEventLogger
import app.analytics2.ShareAppEvent
import app.home.HomeListItem.ShareItem
import com.privolor.waveradio.R
import app.util.TextViewStyles.setFormattedText
import com.privolor.waveradio.util.customview.WaveButton
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShareViewHolder(
    private val isVideoMode: Boolean,
    private val onShareClicked: () -> Unit,
    private val onTagStreamersClick: () -> Unit,
    itemView: View
): RecyclerView.ViewHolder(itemView), ItemHolder<ShareItem>, KoinComponent {

    /**
     * Koin's inject is lazy, so the logger is resolved on the first bind or click, not at
     * construction.
     */
    private val viewModel: FirebaseEventLogger by inject()

    private val tagStreamersButton: Button = itemView.findViewById(R.id.tagRecommendButton)
    private val shareButton: WaveButton = itemView.findViewById(R.id.shareButton)

    init {
        // Full span is forced only under a staggered grid. Under any other layout manager the
        // params are left untouched.
        if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
            // Assigning the params back requests a new layout, so the span change takes effect.
            itemView.layoutParams = layoutParams
        }

        // The tag listener does not depend on the item, so it is set once here. The share listener
        // is reset on every bind.
        tagStreamersButton.setOnClickListener { onTagClick(this, it) }
    }

    override fun bindItem(item: ShareItem) {
        // An impression is logged on every bind, so a row that is recycled and bound again logs
        // again.
        viewModel.logAnalyticEvent(
            if (isVideoMode) VideoPageEvent.Position18Impress
            else ShareAppEvent("1")
        )
        shareButton.setOnClickListener { onShareClick(this, it) }

        // A null tag name hides the button with GONE, so it takes no space. A non-null name fills
        // the text and shows it.
        if (item.tagName != null) {
            setFormattedText(
                tagStreamersButton,
                "tag_recommend_title",
                item.tagName
            )
            tagStreamersButton.visibility = View.VISIBLE
        } else {
            tagStreamersButton.visibility = View.GONE
        }
    }

    companion object {

        private fun onShareClick(target: ShareViewHolder, view: View) {
            target.viewModel.logAnalyticEvent(
                if (target.isVideoMode) VideoPageEvent.Position18Click
                else ShareAppEvent("2")
            )
            target.onShareClicked()
        }

        private fun onTagClick(target: ShareViewHolder, view: View) {
            target.onTagStreamersClick()
        }
    }
}
