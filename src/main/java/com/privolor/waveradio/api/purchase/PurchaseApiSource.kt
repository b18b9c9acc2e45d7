/*
 * Retrofit declarations for payments: reporting a purchase to the server, listing merchandise by
 * product type and selling channel, acquiring a subscription merchandise id and its details per
 * streamer, and an in-app purchase limit check.
 */
package com.privolor.waveradio.api.purchase

import io.reactivex.Completable
import io.reactivex.Single
import billing.Platform
import com.privolor.waveradio.dto.purchase.MerchandiseDto
import com.privolor.waveradio.dto.purchase.PurchasePayload
import com.privolor.waveradio.dto.purchase.PurchaseResult
import com.privolor.waveradio.dto.subscription.MerchandiseIdResponse
import com.privolor.waveradio.dto.subscription.SubscriptionDetail
import com.privolor.waveradio.util.data.Page
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PurchaseApiSource {

    /**
     * The channel path segment defaults to Platform.Android.value, so callers normally pass only
     * the payload.
     */
    @POST("/api/v1/pay/notif/{channel}")
    fun sendPurchaseResult(
        @Body purchaseResult: PurchasePayload,
        @Path("channel") channel: Int = Platform.Android.value
    ): Single<PurchaseResult>

    @GET("/api/v1/pay/merchandises")
    fun getMerchandise(
        @Query("product_type") productType: Int,
        @Query("selling_channel") sellingChannel: Int
    ): Single<Page<MerchandiseDto>>

    @POST("/api/v1/pay/subscription/merchandises/{streamerId}/acquire")
    fun getMerchandiseId(
        @Path("streamerId") streamerId: String
    ): Single<MerchandiseIdResponse>

    @GET("/api/v1/pay/subscription/merchandises/{streamerId}/info")
    fun getSubscriptionDetail(
        @Path("streamerId") streamerId: String
    ): Single<List<SubscriptionDetail>>

    /**
     * No body is read; the outcome is carried only by the success or error of the Completable.
     */
    @GET("/api/v1/pay/iap_limit/check")
    fun checkIapLimit(): Completable
}
