/*
 * Declares the Retrofit gift endpoints: a cursor-paged gift list, sending a gift and ending a gift
 * combo. GiftRepository wraps these calls and turns the Completable from endGiftCombo into a
 * Single<Unit>.
 */
package com.privolor.waveradio.api.gift

import io.reactivex.Completable
import io.reactivex.Single

import method.annotation.RuntimeMethodMarker

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.SendGift
import com.privolor.waveradio.dto.gift.SendGiftResponse
import com.privolor.waveradio.util.data.Page

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GiftApiSource {
    @GET("/api/v1/gifts")
    fun getGifts(@Query("cursor") cursor: String): Single<Page<Gift>>

    @RuntimeMethodMarker
    @POST("/api/v1/gifts/send")
    fun sendGift(@Body sendGift: SendGift): Single<SendGiftResponse>

    @POST("/api/v1/gifts/end_combo")
    fun endGiftCombo(@Body endComboBody: EndComboBody): Completable

    /**
     * Gson reads fields by reflection, so these private properties are still sent under their
     * snake_case keys; together the gift, live, receiving user and combo ids name the combo to
     * end.
     */
    @StabilityInferred(parameters = 1)
    data class EndComboBody(
        @SerializedName("gift_id") private val giftId: String,
        @SerializedName("live_id") private val liveId: String,
        @SerializedName("to_user_id") private val toUserId: String,
        @SerializedName("combo_id") private val comboId: String
    )
}
