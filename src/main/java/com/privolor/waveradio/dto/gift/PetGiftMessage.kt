/*
 * Parcelable Gson payload pairing a level and a PetDto.PetStatus with a list of accessory URIs,
 * which may be null.
 */
package com.privolor.waveradio.dto.gift

import android.net.Uri
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.pet.home.PetDto

import kotlinx.parcelize.Parcelize

@Parcelize
data class PetGiftMessage(
    val level: Int,
    val status: PetDto.PetStatus,
    @SerializedName("accessory_urls")
    val accessoryUrls: List<Uri>?
) : Parcelable
