/*
 * Holds a playlist's played and total track counts, which Gson serializes under snake_case keys.
 */
package com.privolor.waveradio.dto.analytic

import com.google.gson.annotations.SerializedName

data class PlaylistEvent(
    @field:SerializedName("played_tracks")
    val playedTracks: Int,

    @field:SerializedName("total_tracks")
    val totalTracks: Int
)
