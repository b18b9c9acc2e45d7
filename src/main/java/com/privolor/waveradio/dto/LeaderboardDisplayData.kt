/*
 * Pairs a leaderboard entry with its list position for a diffing adapter, and reports a
 * partial-change payload when only the user's follow state changes.
 */
package com.privolor.waveradio.dto

import app.bindingadapters.DiffItem
import app.adapter.items.ItemDiffer
import leaderboard2.LeaderboardRowViewHolder

data class LeaderboardDisplayData(
    val dto: LeaderBoardDto,
    val index: Int
): DiffItem<LeaderboardDisplayData> {

    /**
     * Returns FollowState when the compared item's user has a different followState; any other
     * difference, or none at all, returns null.
     */
    override fun getChangePayload(item: LeaderboardDisplayData): Any? {
        return when  {
            item.dto.user.followState != dto.user.followState ->
                Payload.FollowState

            else -> null
        }
    }

    /**
     * Each payload holds the view-holder function that applies it: FollowState binds through
     * LeaderboardRowViewHolder.bindFollow.
     */
    enum class Payload(
        override val diffFunction: (LeaderboardRowViewHolder, LeaderboardDisplayData) -> Unit
    ) :
        ItemDiffer<LeaderboardDisplayData, LeaderboardRowViewHolder> {

        FollowState(
            LeaderboardRowViewHolder::bindFollow
        )
    }
}
