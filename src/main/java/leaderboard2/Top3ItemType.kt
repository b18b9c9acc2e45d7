/*
 * Builds holders for LeaderboardTop3 items, passing each the builder's single userSubject and the
 * leaderboardType it holds at that moment.
 */
package leaderboard2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.maintab.leaderboards.LeaderboardTop3
import io.reactivex.rxjava3.subjects.PublishSubject

class Top3ItemType : ItemBuilder<LeaderboardTop3> {
    override fun getItemType(): Class<LeaderboardTop3> = LeaderboardTop3::class.java
    override fun createViewHolder(itemView: View): ItemHolder<LeaderboardTop3> {
        return LeaderboardTop3ViewHolder(itemView, userSubject, leaderboardType)
    }

    override fun getLayoutId(): Int = R.layout.item_leaderboard_top3

    val userSubject = PublishSubject.create<UserDto>()
    /**
     * Copied into each holder at creation, so changing it later does not affect existing holders.
     */
    var leaderboardType = LeaderboardType.Cookie
}
