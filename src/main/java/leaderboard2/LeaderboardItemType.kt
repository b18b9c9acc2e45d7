/*
 * Builds leaderboard rows for LeaderboardDisplayData items and gives every holder it creates the
 * same two subjects plus the current leaderboardType. Events from all rows therefore reach
 * subscribers through one pair of streams owned by this builder.
 */
package leaderboard2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LeaderboardDisplayData
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxjava3.subjects.PublishSubject

class LeaderboardItemType : ItemBuilder<LeaderboardDisplayData> {
    override fun getItemType() = LeaderboardDisplayData::class.java
    override fun getLayoutId() = R.layout.item_leaderboard_row
    val bindingSubject: PublishSubject<Pair<LeaderboardDisplayData, UserDto.FollowState>> =
        PublishSubject.create<Pair<LeaderboardDisplayData, UserDto.FollowState>>()


    private val followStateSubject = PublishSubject.create<UserDto>()
    /**
     * The getter returns the same instance as followStateSubject, so subscribers see every value
     * the holders push into it.
     */
    val userSubject: PublishSubject<UserDto>
        get() = followStateSubject

    /**
     * Read only when a holder is created, so a later change reaches only holders created after it.
     */
    var leaderboardType = LeaderboardType.Cookie


    override fun createViewHolder(itemView: View): ItemHolder<LeaderboardDisplayData> {
        return LeaderboardRowViewHolder(
            itemView,
            bindingSubject,
            followStateSubject,
            leaderboardType
        )
    }
}
