/*
 * Parcelable JSON body whose only field, an integer, is sent as "type".
 */
package com.privolor.waveradio.api.planet

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlanetRequestBody(
    @SerializedName("type") private val type: Int
):Parcelable
