/*
 * Gson-parsed, parcelable wishlist card that hands its parent-icon check and its collection-gift
 * conversion to the nested gift detail.
 */
package com.privolor.waveradio.dto.live.wishlist

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class WishlistCardDto(
    @SerializedName("type") val type: Int,
    @SerializedName("wishlist_gift") val detail: WishlistGiftDetail
) : Parcelable {

    /**
     * Checks the string form of the URI, so Uri.EMPTY counts as having no parent gift.
     */
    fun hasParentGift() = detail.parentIconUrl.toString().isNotEmpty()

    fun toOptionalCollectionGift(): CollectionGiftDto {
        return detail.toCollectionGiftDto()
    }
}
