/*
 * Holds the gift list returned under the key gifts after a wishlist save; Gson leaves it null if
 * the key is absent.
 */
package com.privolor.waveradio.dto.live.wishlist

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SaveWishlistGiftResultDto(
    @SerializedName("gifts")
    val gifts: List<WishlistGiftDetail>?,
) : Parcelable
