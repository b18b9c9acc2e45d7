/*
 * Bet request body that sends the live id and the staked coin amount.
 */
package app.games

import com.google.gson.annotations.SerializedName

data class OptionBody(
    @SerializedName("live_id")
    private val liveId: String,
    @SerializedName("coins")
    private val coins: Int
)
