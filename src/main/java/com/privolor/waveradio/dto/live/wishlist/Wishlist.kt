/*
 * Pairs a WishlistGiftItem with a CollectionGiftDto; it is neither annotated for JSON nor
 * parcelable.
 */
package com.privolor.waveradio.dto.live.wishlist

import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto

data class Wishlist(
    val item: WishlistGiftItem,
    val dto: CollectionGiftDto
)
