/*
 * Retrofit interface over the soundmarks endpoints, covering the item lifecycle from a
 * creation-status check through create, publish and delete, plus paged reads. Calls that return
 * data give Rx Singles, while publish and delete give Completables, so the caller sees only
 * success or error.
 */
package com.privolor.waveradio.api.tormelin

import io.reactivex.Completable
import io.reactivex.Single
import com.privolor.waveradio.dto.tormelin.CreateTormeLinRequestBody
import com.privolor.waveradio.dto.tormelin.CreateTormeLinResponse
import com.privolor.waveradio.dto.tormelin.PublishTormeLinRequestBody
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.dto.tormelin.TormeLinCreateStatus
import com.privolor.waveradio.dto.tormelin.TormeLinNotify
import com.privolor.waveradio.dto.tormelin.TormeLinTemplate
import com.privolor.waveradio.util.data.Page
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TormeLinApiSource {

    @GET("/api/v1/soundmarks/creation_status")
    fun generatorUsable(): Single<TormeLinCreateStatus>

    @GET("/api/v1/soundmarks/templates")
    fun getTemplates(): Single<Page<TormeLinTemplate>>

    @GET("/api/v1/soundmarks/{id}")
    fun getTormeLin(@Path("id") tormeLinId: String): Single<TormeLin>

    /**
     * userId defaults to null, and Retrofit leaves null query values out of the URL, so user_id is
     * sent only when a value is given; limit defaults to 20 items per page.
     */
    @GET("/api/v1/soundmarks")
    fun getTormeLinList(
        @Query("cursor") cursor: String,
        @Query("order") order: String,
        @Query("filter") filter: String,
        @Query("user_id") userId: String? = null,
        @Query("limit") limit: Int = 20,
    ): Single<Page<TormeLin>>

    @POST("/api/v1/soundmarks")
    fun generate(
        @Body body: CreateTormeLinRequestBody
    ): Single<CreateTormeLinResponse>

    /**
     * The id goes in the path, and the body carries the final video URL that the repository wraps.
     */
    @POST("/api/v1/soundmarks/{id}/publish")
    fun publish(
        @Path("id") tormeLinId: String,
        @Body body: PublishTormeLinRequestBody
    ): Completable

    @DELETE("/api/v1/soundmarks/{id}")
    fun delete(@Path("id") tormeLinId: String): Completable

    @GET("/api/v1/soundmarks/notify")
    fun getNotify(): Single<TormeLinNotify>

}
