/*
 * Supplies the item adapter with the row layout and a LeaderboardViewHolder for each
 * LiveLeaderboardItem, passing along the board type, which picks rank icons and score format, and
 * the callback invoked with the tapped user.
 */
package leaderboard

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType

class LeaderboardDelegate(private val type: LiveLeaderBoardType,
                          private val onClick: (UserDto) -> Unit) :
        ItemBuilder<LiveLeaderboardItem> {

    override fun getItemType(): Class<LiveLeaderboardItem> = LiveLeaderboardItem::class.java

    override fun getLayoutId() = R.layout.live_online_user_list_item

    override fun createViewHolder(itemView: View): ItemHolder<LiveLeaderboardItem> =
            LeaderboardViewHolder(itemView, type, onClick)

}
