/*
 * Renders the podium row for the first three leaderboard entries, each slot made of avatar, name,
 * score and rank icon views. bindItem picks one score icon from the board type, then fills each
 * slot independently from the matching nullable entry. An absent entry hides its slot's views,
 * while a present one loads the avatar, sets the texts and makes the avatar report its user
 * through onItemClickSubject.
 */
package leaderboard2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.maintab.leaderboards.LeaderboardTop3
import io.reactivex.rxjava3.subjects.Subject

class LeaderboardTop3ViewHolder(
    itemView: View,
    private val onItemClickSubject: Subject<UserDto>,
    private val boardType: LeaderboardType
) : RecyclerView.ViewHolder(itemView), ItemHolder<LeaderboardTop3> {

    private val avatarFirst = itemView.findViewById<ImageView>(R.id.iv_avatar_first)
    private val nameFirstView = itemView.findViewById<TextView>(R.id.tv_name_first)
    private val scoreFirstView = itemView.findViewById<TextView>(R.id.tv_score_first)
    private val rankIconFirstView = itemView.findViewById<ImageView>(R.id.iv_rank_icon_first)

    private val avatarSecond = itemView.findViewById<ImageView>(R.id.iv_avatar_second)
    private val nameSecondView = itemView.findViewById<TextView>(R.id.tv_name_second)
    private val scoreSecondView = itemView.findViewById<TextView>(R.id.tv_score_second)
    private val rankIconSecondView = itemView.findViewById<ImageView>(R.id.iv_rank_icon_second)

    private val avatarThird = itemView.findViewById<ImageView>(R.id.iv_avatar_third)
    private val nameThirdView = itemView.findViewById<TextView>(R.id.tv_name_third)
    private val scoreThirdView = itemView.findViewById<TextView>(R.id.tv_score_third)
    private val rankIconThirdView = itemView.findViewById<ImageView>(R.id.iv_rank_icon_third)

    /**
     * Each handler forwards only the user of the entry captured at bind time.
     */
    private fun onFirstClick(first: LeaderBoardDto, it: View) {
        onItemClickSubject.onNext(first.user)
    }
    private fun onSecondClick(second: LeaderBoardDto, it: View) {
        onItemClickSubject.onNext(second.user)
    }
    private fun onThirdClick(third: LeaderBoardDto, it: View) {
        onItemClickSubject.onNext(third.user)
    }

    override fun bindItem(item: LeaderboardTop3) {
        // Same mapping as the list rows: Receive and Magnate show diamonds, Rose shows roses, any
        // other type shows the score icon; it is computed once and reused by all three slots.
        val rankIconRes = if (boardType == LeaderboardType.Receive || boardType == LeaderboardType.Magnate) {
            R.drawable.ic_rankinglist_diamonds
        } else if (boardType == LeaderboardType.Rose) {
            R.drawable.ic_rankinglist_roses
        } else {
            R.drawable.ic_rankinglist_score
        }

        val first = item.first
        // INVISIBLE rather than GONE keeps the slot's space, so a missing entry leaves a blank
        // position instead of shifting the other slots.
        avatarFirst.visibility = if (first != null) View.VISIBLE else View.INVISIBLE
        nameFirstView.visibility = if (first != null) View.VISIBLE else View.INVISIBLE
        scoreFirstView.visibility = if (first != null) View.VISIBLE else View.INVISIBLE
        // The rank icon view is only shown or hidden; its image is not set here.
        rankIconFirstView.visibility = if (first != null) View.VISIBLE else View.INVISIBLE
        // Texts and the avatar listener change only when an entry exists, so a hidden slot keeps
        // the previous bind's values and click listener.
        first?.let {
            avatarFirst.loadCircleImage(it.user.avatarUrl())
            avatarFirst.setOnClickListener { v -> onFirstClick(it, v) }
            nameFirstView.text = it.user.name
            scoreFirstView.text = it.score.toString()
            // The icon goes at the end of the score text, matching the list rows bound by
            // bindItem.
            scoreFirstView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rankIconRes, 0)
        }

        val second = item.second
        avatarSecond.visibility = if (second != null) View.VISIBLE else View.INVISIBLE
        nameSecondView.visibility = if (second != null) View.VISIBLE else View.INVISIBLE
        scoreSecondView.visibility = if (second != null) View.VISIBLE else View.INVISIBLE
        rankIconSecondView.visibility = if (second != null) View.VISIBLE else View.INVISIBLE
        // Mirrors the first slot, using the second entry.
        second?.let {
            avatarSecond.loadCircleImage(it.user.avatarUrl())
            avatarSecond.setOnClickListener { v -> onSecondClick(it, v) }
            nameSecondView.text = it.user.name
            scoreSecondView.text = it.score.toString()
            scoreSecondView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rankIconRes, 0)
        }

        val third = item.third
        avatarThird.visibility = if (third != null) View.VISIBLE else View.INVISIBLE
        nameThirdView.visibility = if (third != null) View.VISIBLE else View.INVISIBLE
        scoreThirdView.visibility = if (third != null) View.VISIBLE else View.INVISIBLE
        rankIconThirdView.visibility = if (third != null) View.VISIBLE else View.INVISIBLE
        // Mirrors the first slot with the third entry; since each slot is checked separately, a
        // null second with a present third still shows the third.
        third?.let {
            avatarThird.loadCircleImage(it.user.avatarUrl())
            avatarThird.setOnClickListener { v -> onThirdClick(it, v) }
            nameThirdView.text = it.user.name
            scoreThirdView.text = it.score.toString()
            scoreThirdView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rankIconRes, 0)
        }
    }
}
