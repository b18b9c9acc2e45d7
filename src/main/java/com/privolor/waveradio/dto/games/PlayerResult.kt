/*
 * Gson maps the JSON values 0 to 3 onto these outcomes, while parcels store the constant name.
 */
package com.privolor.waveradio.dto.games

import com.google.gson.annotations.SerializedName

enum class PlayerResult {
    @SerializedName("0") Default, @SerializedName("1") Tie, @SerializedName("2") Lose, @SerializedName("3") Win;
}
