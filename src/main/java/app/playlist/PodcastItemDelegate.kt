/*
 * Builds podcast list rows: it reports PodcastDto as its item type and the podcast layout as its
 * layout, and wraps each given view in a PodcastViewHolder with the display flag and three
 * callbacks.
 */
package app.playlist

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.media.PodcastDto

class PodcastItemDelegate(private val displaySelf: Boolean,
                          private val moreListener: (PodcastDto) -> Unit,
                          private val clickListener: (PodcastDto) -> Unit,
                          private val shareListener: (PodcastDto) -> Unit,
):ItemBuilder<PodcastDto> {

    /**
     * Holds a layout resource id, returned by getLayoutId.
     */
    private val inflater = R.layout.item_podcast
    private val itemClass = PodcastDto::class.java

    /**
     * Each call creates a new holder, but all holders share these same listener instances.
     */
    override fun createViewHolder(itemView: View)
    : ItemHolder<PodcastDto>  = PodcastViewHolder(itemView,
    displaySelf,
    clickListener,
    moreListener,
    shareListener)

    override fun getItemType() = itemClass
    override fun getLayoutId() = inflater
}
