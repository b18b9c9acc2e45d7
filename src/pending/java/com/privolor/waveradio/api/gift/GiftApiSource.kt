package com.privolor.waveradio.api.gift

import N8.b_2
import N8.y_2

import Q7.a_2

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

/**
 * Gift list, send, and end-of-combo calls.
 */
interface GiftApiSource {
    @GET("/api/v1/gifts")
    fun getGifts(@Query("cursor") cursor: String): y_2<Page<Gift>>

    @a_2
    @POST("/api/v1/gifts/send")
    fun sendGift(@Body sendGift: SendGift): y_2<SendGiftResponse>

    @POST("/api/v1/gifts/end_combo")
    fun endGiftCombo(@Body endComboBody: EndComboBody): b_2

    /**
     * Request body for end_combo; Gson writes the fields under their snake_case names even though
     * they are private.
     */
    @StabilityInferred(parameters = 1)
    data class EndComboBody(
        @SerializedName("gift_id") private val giftId: String,
        @SerializedName("live_id") private val liveId: String,
        @SerializedName("to_user_id") private val toUserId: String,
        @SerializedName("combo_id") private val comboId: String
    )
}
