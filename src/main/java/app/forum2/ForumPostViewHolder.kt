/*
 * Fills a forum post row for a post the app cannot render. The row shows the author's avatar and
 * name, a localized update-needed hint, the formatted comment, like and revenue counts, and the
 * creation date. Views are looked up once when the holder is built and reused on every bindItem.
 */
package app.forum2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.DateFormatter
import app.util.formatInt
import app.util.getLocalizedString
import app.util.loadCircleImage
import com.privolor.waveradio.R

class ForumPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder<ForumDisplayItem.UnSupportItem> {
    /**
     * The !! makes construction fail at once if the layout lacks any of these ids, instead of
     * failing later on bind.
     */
    private val avatarImageView = itemView.findViewById<ImageView>(R.id.imgAvatar)!!
    private val nameView = itemView.findViewById<TextView>(R.id.txtName)!!
    private val hintView = itemView.findViewById<TextView>(R.id.txtHint)!!
    private val commentCountView = itemView.findViewById<TextView>(R.id.txtCommentCount)!!
    private val likeCountView = itemView.findViewById<TextView>(R.id.txtLikeCount)!!
    private val revenueView = itemView.findViewById<TextView>(R.id.txtRevenue)!!
    private val dateView = itemView.findViewById<TextView>(R.id.txtDate)!!

    override fun bindItem(item: ForumDisplayItem.UnSupportItem) {
        item.unSupport.author.let {
            avatarImageView.loadCircleImage(it.avatarUrl())
            nameView.text = it.name
        }
        // The hint comes from a fixed localized key, not from the post, so every unsupported post
        // shows the same message.
        hintView.text = itemView.context.getLocalizedString("forum_post_hint_needupdate")
        commentCountView.text = item.unSupport.commentCount.formatInt()
        likeCountView.text = item.unSupport.likeCount.formatInt()
        revenueView.text = item.unSupport.revenuePoint.formatInt()
        dateView.text = DateFormatter.formatDate(item.unSupport.createdAt, itemView.context)
    }
}
