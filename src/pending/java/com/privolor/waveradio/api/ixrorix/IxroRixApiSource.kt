package com.privolor.waveradio.api.ixrorix

import N8.Completable
import N8.Single
import method.annotation.RuntimeMethodMarker
import com.privolor.waveradio.dto.liveschedules.IxroRix
import com.privolor.waveradio.dto.liveschedules.IxroRixBody
import com.privolor.waveradio.util.data.Page
import ed.Body
import ed.DELETE
import ed.GET
import ed.POST
import ed.Path
import ed.Query
import kotlin.Unit

interface IxroRixApiSource {
    @GET("/api/v1/liveschedules")
    fun getLiveSchedules(
        @Query("cursor") cursor: String
    ): Single<Page<IxroRix>>

    /**
     * Creation returns a Single of Unit, so callers only learn success or failure.
     */
    @RuntimeMethodMarker
    @POST("/api/v1/liveschedules")
    fun createIxroRix(
        @Body ixroRixBody: IxroRixBody
    ): Single<Unit>

    /**
     * Deletion targets one schedule by id in the path.
     */
    @RuntimeMethodMarker
    @DELETE("/api/v1/liveschedules/{id}")
    fun deleteIxroRix(
        @Path("id") id: String
    ): Completable


}
