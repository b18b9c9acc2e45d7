/*
 * Binds one podcast row: title, view count, formatted creation date and the author's avatar as a
 * rounded thumbnail. Taps on the row, the more button and the share button each pass the currently
 * bound podcast to their own callback. displaySelf decides which of the two buttons is visible.
 * bindItem must run before any tap, because the click handlers read the lateinit podcast.
 */
package app.playlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.display.DisplayUtil
import app.di.ImageLoader
import app.util.DateFormatter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.R

class PodcastViewHolder(
    itemView: View,
    private val displaySelf: Boolean,
    private val clickListener: (PodcastDto) -> Unit,
    private val moreListener: (PodcastDto) -> Unit,
    private val shareListener: (PodcastDto) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<PodcastDto> {

    /**
     * Read by all three click handlers; a tap before the first bindItem throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var podcast: PodcastDto

    private val moreButton: ImageView by lazy {
        itemView.findViewById(R.id.more_button)
    }

    private val shareButton: ImageView by lazy {
        itemView.findViewById(R.id.share_button)
    }

    private val titleView: TextView by lazy {
        itemView.findViewById(R.id.title)
    }

    private val viewCountView: TextView by lazy {
        itemView.findViewById(R.id.view_count)
    }

    private val dateView: TextView by lazy {
        itemView.findViewById(R.id.date)
    }

    private val thumbnailView: ImageView by lazy {
        itemView.findViewById(R.id.thumbnail)
    }

    /**
     * Registered once per holder; since handlers read podcast at click time, a recycled holder
     * reports whatever item was bound last. These calls also resolve the two lazy buttons.
     */
    init {
        itemView.setOnClickListener(this::dispatchClick)
        moreButton.setOnClickListener(this::dispatchMore)
        shareButton.setOnClickListener(this::dispatchShare)
    }

    private fun dispatchClick(view: View) {
        clickListener.invoke(podcast)
    }

    private fun dispatchMore(view: View) {
        moreListener.invoke(podcast)
    }

    private fun dispatchShare(view: View) {
        shareListener.invoke(podcast)
    }

    /**
     * This and the following overrides only forward to the ItemHolder defaults.
     */
    override fun bindAny(anyItem: Any, id: Int, position: Int) =
        super.bindAny(anyItem, id, position)

    override val onAttached
        get() = super.onAttached

    override val onDetached
        get() = super.onDetached

    override fun bindItem(item: PodcastDto) {
        this.podcast = item

        titleView.text = item.title
        viewCountView.text = item.allViewCount.toString()

        // A null createdAt sets null text, so a recycled row never keeps an older date.
        val date = item.createdAt
            ?.let { DateFormatter.formatUpdateTime(date = it, context = itemView.context) }
        dateView.text = date

        // isInvisible keeps the buttons' space; exactly one shows, more when displaySelf is true,
        // share otherwise.
        moreButton.isInvisible = !displaySelf
        shareButton.isInvisible = displaySelf

        val requestOption = RequestOptions()
            .transforms(
                CenterCrop(),
                RoundedCorners(DisplayUtil.dpToPx(8))
            )

        // With no author the string "/" is requested instead of a null model; failures show the
        // channel placeholder.
        ImageLoader.with(itemView)
            .load(item.author?.avatarUrl() ?: "/")
            .centerCrop()
            .placeholder(R.drawable.n_placeholder_channel)
            .error(R.drawable.n_placeholder_channel)

            .apply(requestOption)
            .into(thumbnailView)
    }

    override fun bindItemAt(item: PodcastDto, position: Int) =
        super.bindItemAt(item, position)

    override fun bindItemWithCount(item: PodcastDto, position: Int, itemCount: Int) =
        super.bindItemWithCount(item, position, itemCount)

}
