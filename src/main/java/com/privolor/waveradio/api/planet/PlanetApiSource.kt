/*
 * Retrofit endpoints for planets: join, check and leave each POST a PlanetRequestBody, and info is
 * a GET with no parameters.
 */
package com.privolor.waveradio.api.planet

import io.reactivex.Completable
import io.reactivex.Single
import com.privolor.waveradio.dto.planet.PlanetCheckInfo
import com.privolor.waveradio.dto.planet.PlanetInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PlanetApiSource {

    @POST("/api/v1/planets/join")
    fun requestJoin(
        @Body body: PlanetRequestBody
    ): Completable

    /**
     * Join and leave only signal completion, but the check call returns a PlanetCheckInfo body.
     */
    @POST("/api/v1/planets/check")
    fun checkStatus(
        @Body body: PlanetRequestBody
    ): Single<PlanetCheckInfo>

    @POST("/api/v1/planets/leave")
    fun leaveJoinQueue(
        @Body body: PlanetRequestBody
    ): Completable

    @GET("/api/v1/planets/info")
    fun getPlanetInfo(): Single<PlanetInfo>
}
