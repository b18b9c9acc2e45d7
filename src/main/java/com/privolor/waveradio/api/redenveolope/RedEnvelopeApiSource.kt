/*
 * Declares the Retrofit endpoints for red envelopes: fetching their configuration, posting one in
 * a live room to a target user, and picking one by its info id. Request bodies are written by Gson
 * under their @SerializedName keys. All three model classes are Parcelable, so they can travel in
 * Android bundles.
 */
package com.privolor.waveradio.api.redenveolope

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.redenvelope.RedEnvelopeConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.parcelize.Parcelize
import method.annotation.RuntimeMethodMarker
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RedEnvelopeApiSource {

    @GET("/api/v1/redenvelopes/config")
    fun getRedEnvelopConfig(): Single<RedEnvelopeConfig>

    @RuntimeMethodMarker
    @POST("/api/v1/redenvelopes/info")
    fun postRedEnvelope(@Body body: RedEnvelopeBody): Completable

    /**
     * The infoId fills the {infoId} path segment, while the live id travels in the JSON body. The
     * reply gives a status code and a point amount.
     */
    @RuntimeMethodMarker
    @POST("/api/v1/redenvelopes/info/{infoId}/pick")
    fun pickRedEnvelope(@Path("infoId") infoId: String, @Body body: PickBody): Single<PickResponse>

    /**
     * The fields are private, so they are read only by Gson and parcelization. The constructor
     * order is point, liveId, toUserId.
     */
    @Parcelize
    data class RedEnvelopeBody(
        @SerializedName("point") private val point: Int,
        @SerializedName("live_id") private val liveId: String,
        @SerializedName("to_user_id") private val toUserId: String
    ) : Parcelable

    @Parcelize
    data class PickBody(
        @SerializedName("live_id") private val liveId: String
    ) : Parcelable

    @Parcelize
    data class PickResponse(
        @SerializedName("status") val status: Int,
        @SerializedName("point") val point: Int,
    ) : Parcelable
}
