/*
 * Declares the Retrofit calls for the live schedules resource. The calls are a cursor-paged read,
 * a create that posts a body, and a delete by id, each returned as an RxJava type.
 */
package com.privolor.waveradio.api.ixrorix

import io.reactivex.Completable
import io.reactivex.Single
import method.annotation.RuntimeMethodMarker
import com.privolor.waveradio.dto.liveschedules.IxroRix
import com.privolor.waveradio.dto.liveschedules.IxroRixBody
import com.privolor.waveradio.util.data.Page
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import kotlin.Unit

interface IxroRixApiSource {
    /**
     * The cursor is a required non-null query value that selects which batch of schedules the
     * returned Page holds.
     */
    @GET("/api/v1/liveschedules")
    fun getLiveSchedules(
        @Query("cursor") cursor: String
    ): Single<Page<IxroRix>>

    @RuntimeMethodMarker
    @POST("/api/v1/liveschedules")
    fun createIxroRix(
        @Body ixroRixBody: IxroRixBody
    ): Single<Unit>

    @RuntimeMethodMarker
    @DELETE("/api/v1/liveschedules/{id}")
    fun deleteIxroRix(
        @Path("id") id: String
    ): Completable


}
