/*
 * Request body that sends the live id as live_id when fetching game info.
 */
package app.games

import com.google.gson.annotations.SerializedName

data class EnterGameBody(
    @SerializedName("live_id")
    private val liveId: String
)
