package com.privolor.waveradio.live.leaderboard

import android.os.Parcelable
import app.adapter.items.ItemBuilder
import com.privolor.waveradio.dto.UserDto
import items.LiveLeaderBoardItemBuilder
import kotlinx.parcelize.Parcelize

/**
 * Which board a leaderboard page shows: a room's donors, a streamer's fans by period, the hourly
 * board, or a streamer's pet boards.
 */
sealed class LiveLeaderBoardType : Parcelable {
    @Parcelize
    data class Donation(val liveId: String) : LiveLeaderBoardType()

    @Parcelize
    data class MonthlyTopFans(val streamerId: String) : LiveLeaderBoardType()

    @Parcelize
    data class AllTime(val streamerId: String) : LiveLeaderBoardType()

    @Parcelize
    data class DailyTopFans(val streamerId: String) : LiveLeaderBoardType()

    @Parcelize
    data class Hourly(val dateShift: Int) : LiveLeaderBoardType()

    @Parcelize
    data class DailyPet(val streamerId: String) : LiveLeaderBoardType()

    @Parcelize
    data class AllTimePet(val streamerId: String) : LiveLeaderBoardType()

    /** Extra space above the loading and empty views, for boards shown under a header. */
    open val topMargin: Int? get() = null

    /** The row builders of this board; a tap on a row reports its user. */
    fun createItem(onUserClick: (UserDto) -> Unit): Array<ItemBuilder<*>> = arrayOf(LiveLeaderBoardItemBuilder(onUserClick))
}
