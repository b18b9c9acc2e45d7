/*
 * Binds one ranked leaderboard entry into a row and turns taps into events on the two subjects
 * supplied by the owner. bindItem fills rank, name, score, avatar and a score icon chosen by the
 * board type, and wires the follow button to publish a requested follow state. bindFollow is a
 * second binding that labels and selects the follow button from the state and puts the icon at the
 * start of the score text. Neither method changes the follow state itself; subscribers of
 * followStateSubject receive the item together with the state to move to.
 */
package leaderboard2

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.getLocalizedString
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.dto.LeaderboardDisplayData
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxjava3.subjects.Subject

class LeaderboardRowViewHolder(
    itemView: View,
    private val followStateSubject: Subject<Pair<LeaderboardDisplayData, UserDto.FollowState>>,
    private val onItemClickSubject: Subject<UserDto>,
    private val boardType: LeaderboardType
) : RecyclerView.ViewHolder(itemView), ItemHolder<LeaderboardDisplayData> {
    private lateinit var dto: LeaderBoardDto
    private val rankView = itemView.findViewById<TextView>(R.id.tv_rank)
    private val nameView = itemView.findViewById<TextView>(R.id.tv_name)
    private val scoreView = itemView.findViewById<TextView>(R.id.tv_score)
    private val followButton = itemView.findViewById<Button>(R.id.btnFollow)
    private val avatarImageView = itemView.findViewById<ImageView>(R.id.iv_avatar)

    /**
     * Publishes Following for a user not yet followed; applying it is left to the subscriber.
     */
    private fun onFollowClick(item: LeaderboardDisplayData, it: View) {
        followStateSubject.onNext(Pair(item, UserDto.FollowState.Following))
    }

    private fun onFollowingClick(item: LeaderboardDisplayData, it: View) {
        followStateSubject.onNext(Pair(item, UserDto.FollowState.None))
    }

    private fun onPendingClick(it: View?) {
        // Clicks are ignored while the follow state is pending
    }

    private fun onRowClick(item: LeaderboardDisplayData, it: View) {
        onItemClickSubject.onNext(item.dto.user)
    }

    override fun bindItem(item: LeaderboardDisplayData) {
        // index is zero-based, so the entry at index 0 shows rank 1.
        rankView.text = (item.index + 1).toString()
        nameView.text = item.dto.user.name
        scoreView.text = item.dto.score.toString()

        // The button is hidden on every bind; the branches below only set its text and listener.
        followButton.visibility = View.GONE
        val followState = item.dto.user.followState
        // Listeners are replaced on each bind so a recycled row does not keep a previous item's
        // callback; a state outside these three keeps the old text and listener.
        if (followState == UserDto.FollowState.None) {
            followButton.text = getLocalizedString(itemView.context, "btn_follow")
            followButton.setOnClickListener { onFollowClick(item, it) }
        } else if (followState == UserDto.FollowState.Following) {
            followButton.text = getLocalizedString(itemView.context, "btn_following")
            followButton.setOnClickListener { onFollowingClick(item, it) }
        } else if (followState == UserDto.FollowState.Pending) {
            followButton.text = ""
            followButton.setOnClickListener { onPendingClick(it) }
        }
        // With no avatar URL Glide cancels the previous load and shows the default avatar.
        avatarImageView.loadCircleImage(item.dto.user.avatarUrl())

        // The whole row reports the entry's user, separately from the follow button.
        itemView.setOnClickListener { onRowClick(item, it) }

        // Receive and Magnate share the diamond icon, Rose gets roses, and any other type, e.g.
        // Follower, falls back to the score icon, drawn at the end of the score text.
        val rankIconRes = if (boardType == LeaderboardType.Receive || boardType == LeaderboardType.Magnate) {
            R.drawable.ic_rankinglist_diamonds
        } else if (boardType == LeaderboardType.Rose) {
            R.drawable.ic_rankinglist_roses
        } else {
            R.drawable.ic_rankinglist_score
        }
        scoreView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rankIconRes, 0)
    }

    private fun onBoundFollowClick(leaderBoardDto: LeaderboardDisplayData, it: View) {
        // Toggles from the current state: Following becomes None, while anything else, including
        // Pending, requests Following.
        val nextState = if (leaderBoardDto.dto.user.followState == UserDto.FollowState.Following)
            UserDto.FollowState.None
        else
            UserDto.FollowState.Following
        followStateSubject.onNext(Pair(leaderBoardDto, nextState))
    }

    fun bindFollow(leaderBoardDto: LeaderboardDisplayData) {
        val userDTO = leaderBoardDto.dto.user
        dto = leaderBoardDto.dto
        followButton.isSelected =
            userDTO.followState == UserDto.FollowState.Following
        // This text is replaced in the block below, which picks the label from the follow state.
        followButton.text = getLocalizedString(itemView.context, "btn_follow")
        // This listener sends None for a followed user and Following otherwise.
        followButton.setOnClickListener { onBoundFollowClick(leaderBoardDto, it) }
        followButton?.let { btn ->
            btn.text = if (userDTO.followState == UserDto.FollowState.Following)
                getLocalizedString(btn.context, "btn_following")
            else
                getLocalizedString(btn.context, "btn_follow")
            btn.isSelected =
                userDTO.followState == UserDto.FollowState.Following
        }

        // Only Receive gets the integer-list icon; every other type gets the fans-list one, placed
        // at the start of the score text, unlike in bindItem.
        val rankIconRes = if (boardType == LeaderboardType.Receive)
            R.drawable.iv_left_avatar_integerlist
            else
            R.drawable.iv_left_avatar_fanslist
        scoreView.setCompoundDrawablesRelativeWithIntrinsicBounds(rankIconRes, 0, 0, 0)
    }
}
