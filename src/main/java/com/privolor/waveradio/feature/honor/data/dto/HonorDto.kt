/*
 * Gson form of one honor as returned by HonorApiSource; every field is nullable, and toHonor turns
 * it into the domain Honor.
 */
package com.privolor.waveradio.feature.honor.data.dto

import com.google.gson.annotations.SerializedName

data class HonorDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("collection")
    val collection: HonorCollectionDto?
)
