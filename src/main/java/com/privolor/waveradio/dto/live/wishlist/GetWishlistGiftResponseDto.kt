/*
 * Wraps the gift list from a wishlist response and turns it into cards.
 */
package com.privolor.waveradio.dto.live.wishlist

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class GetWishlistGiftResponseDto(
    @SerializedName("gifts")
    val gifts: List<WishlistGiftDetail>?
) : Parcelable {

    fun toWishlistCardDto(): List<WishlistCardDto> {
        // A null gift list gives an empty result, and every card gets the fixed first argument 1.
        return (gifts ?: emptyList()).map { giftDetailEntity -> WishlistCardDto(1, giftDetailEntity) }
    }
}
