/*
 * Fills one leaderboard row from a LiveLeaderboardItem: the rank number, the user name, a rank
 * icon chosen by board type and position, the circular avatar, and the score with either a coin or
 * a pet-weight label. Views are looked up once at construction. The click listener is attached in
 * init, but it reads the item stored by bindItem, so the adapter must bind a row before it can be
 * tapped.
 */
package leaderboard

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.util.formatInt
import app.util.getFormattedString
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.AllTime
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.AllTimePet
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.DailyPet
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.DailyTopFans
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.Donation
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.Hourly
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.MonthlyTopFans

@SuppressLint("Range")
class LeaderboardViewHolder(itemView: View,
                            private val type: LiveLeaderBoardType,
                            val onClick: (UserDto) -> Unit) :
        RecyclerView.ViewHolder(itemView), ItemHolder<LiveLeaderboardItem> {

    private val rankText = itemView.findViewById<TextView>(R.id.rankTxt)
    private val nameText = itemView.findViewById<TextView>(R.id.onlineCountTv)
    private val rankIcon = itemView.findViewById<ImageView>(R.id.rankImg)
    private val avatarImageView = itemView.findViewById<ImageView>(R.id.avatar)
    private val scoreText = itemView.findViewById<TextView>(R.id.hearts)

    /**
     * The item is read when the click happens, so a recycled holder reports the user it shows now;
     * a tap before the first bindItem would throw, because leaderboardItem is still uninitialized.
     */
    init {
        itemView.setDebouncedClickListener {
            onClick(leaderboardItem.leaderboardItem.user)
        }
    }

    private lateinit var leaderboardItem: LiveLeaderboardItem

    @SuppressLint("SetTextI18n")
    override fun bindItem(item: LiveLeaderboardItem) {
        leaderboardItem = item
        val dto = item.leaderboardItem
        // The index is zero-based, so the first row shows "1".
        rankText.text = "${leaderboardItem.index + 1}"
        // Only the top three rows (index 0, 1 and 2) get white rank text; every later row uses
        // gray3.
        val textColor = ContextCompat.getColor(
                itemView.context,
                if (leaderboardItem.index in 0..2) android.R.color.white else R.color.gray3
        )
        rankText.setTextColor(textColor)
        nameText.text = dto.user.name
        // Rows without an icon get a transparent color resource, which clears any icon a recycled
        // row still had.
        rankIcon.setImageResource(
                when (type) {
                    is AllTime, is Donation, is DailyTopFans -> {
                        // On these boards only first place gets a mark, the crown.
                        when (leaderboardItem.index) {
                            0 -> R.drawable.ic_crown
                            else -> android.R.color.transparent
                        }
                    }
                    is MonthlyTopFans, is Hourly, is DailyPet, is AllTimePet -> {
                        // On these boards the first three rows get gold, silver and bronze in that
                        // order.
                        when (leaderboardItem.index) {
                            0 -> R.drawable.ic_rank_gold
                            1 -> R.drawable.ic_rank_silver
                            2 -> R.drawable.ic_rank_bronze
                            else -> android.R.color.transparent
                        }
                    }
                }
        )
        // With no avatar URL Glide cancels the previous load and shows the default avatar, so a
        // recycled row does not keep another user's avatar.
        avatarImageView.loadCircleImage(dto.user.avatarUrl())
        scoreText.visibility = View.VISIBLE
        // On pet boards the score is wrapped in the "pet_weight" string and paired with 0 for no
        // drawable; on every other board the plain formatted score is paired with the coin icon.
        val (scoreTxt, rightCompoundDrawable) =
                if (type is DailyPet || type is AllTimePet) {
                    val weight = getFormattedString(
                            itemView.context,
                            "pet_weight",
                            dto.score.formatInt()
                    )
                    Pair(weight, 0)
                } else Pair(
                        dto.score.formatInt(),
                        R.drawable.ic_coin
                )
        scoreText.text = scoreTxt
        // The drawable goes in the end slot, so it follows the text in both left-to-right and
        // right-to-left layouts, and a 0 removes any coin left over from an earlier bind.
        scoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightCompoundDrawable, 0)
    }
}
