/*
 * Wraps the user list read from the "users" key so it parcels as one value.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CollectionGiftUsersDto(
    @SerializedName("users") val users: List<CollectionGiftUserDto>,
) : Parcelable
