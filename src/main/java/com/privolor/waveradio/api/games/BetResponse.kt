/*
 * Parcelable bet result holding the player's remaining coins; Gson fills it from
 * player_remained_coins when betOption answers.
 */
package com.privolor.waveradio.api.games

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 1)
@Parcelize
data class BetResponse(
    @SerializedName("player_remained_coins")
    val playerRemainedCoins: Int
) : Parcelable
