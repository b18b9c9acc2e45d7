/*
 * Declares the Retrofit endpoint that posts a report, with its body serialized by Gson.
 */
package com.privolor.waveradio.api.report

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Single
import kotlinx.parcelize.Parcelize
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportApiSource {
    @POST("/api/v1/reports")
    fun report(@Body source: ReportSource): Single<Unit>

    /**
     * The reported user id is nullable, so a report may leave it out.
     */
    @Parcelize
    data class ReportSource(
        @SerializedName("src") private val src: Int,
        @SerializedName("src_id") private val srcId: String,
        @SerializedName("reported_user_id") private val reportedUserId: String?
    ) : Parcelable
}
