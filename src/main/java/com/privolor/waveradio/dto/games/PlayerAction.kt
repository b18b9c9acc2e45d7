/*
 * Gson maps the JSON values 0 to 2 onto these actions, and value holds the same number.
 */
package com.privolor.waveradio.dto.games

import com.google.gson.annotations.SerializedName

enum class PlayerAction(val value: Int) {
    @SerializedName("0") Default(0),
    @SerializedName("1") Bet(1),
    @SerializedName("2") AlreadyGetResult(2);
}
