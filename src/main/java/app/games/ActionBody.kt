/*
 * Request body that Gson serializes to carry a player action's numeric type.
 */
package app.games

import com.google.gson.annotations.SerializedName

data class ActionBody(
    @SerializedName("type")
    private val type: Int
)
