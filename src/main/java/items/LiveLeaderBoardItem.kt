/*
 * Builds leaderboard rows for the app's multi-type adapter. LiveLeaderBoardItem wraps one
 * LeaderBoardDto together with its index, and the builder gives the adapter the row layout and a
 * holder that fills in the rank, circular avatar, name and formatted score. The holder reaches the
 * builder's click callback because it is an inner class.
 */
package items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.bindingadapters.DiffItem
import app.util.formatInt
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.dto.UserDto

/** One row of a leaderboard page: the entry at [index] of the board. */
data class LiveLeaderBoardItem(val source: LeaderBoardDto, val index: Int) : DiffItem<LiveLeaderBoardItem> {
    /**
     * Two rows count as the same entry when their users' ids match, even if their rank or score
     * has changed.
     */
    override fun isSameItem(item: LiveLeaderBoardItem) = source.user.id == item.source.user.id
}

/** Rank, avatar, name and score of a leaderboard entry; a tap reports the entry's user. */
class LiveLeaderBoardItemBuilder(private val onUserClick: (UserDto) -> Unit) : ItemBuilder<LiveLeaderBoardItem> {
    override fun getItemType() = LiveLeaderBoardItem::class.java

    override fun getLayoutId() = R.layout.item_live_leaderboard

    /**
     * Each holder comes from the row view the adapter inflated from getLayoutId.
     */
    override fun createViewHolder(itemView: View): ItemHolder<LiveLeaderBoardItem> = Holder(itemView)

    /**
     * Inner, so a tap can reach the builder's onUserClick.
     */
    private inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveLeaderBoardItem> {
        private val rankText: TextView = itemView.findViewById(R.id.rank_text_view)
        private val avatarImage: ImageView = itemView.findViewById(R.id.avatar_image_view)
        private val nameText: TextView = itemView.findViewById(R.id.name_text_view)
        private val scoreText: TextView = itemView.findViewById(R.id.score_text_view)

        override fun bindItem(item: LiveLeaderBoardItem) {
            val dto = item.source
            // The rank shown is the dto's own rank and not the item's index.
            rankText.text = dto.rank.toString()
            avatarImage.loadCircleImage(dto.user.avatarUrl())
            nameText.text = dto.user.name
            // The score goes through formatInt before it is shown.
            scoreText.text = dto.score.formatInt()
            // The listener is set again on every bind, so a recycled row reports the user it shows
            // now and not the user it showed before.
            itemView.setOnClickListener { onUserClick(dto.user) }
        }
    }
}
