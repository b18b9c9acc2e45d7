/*
 * Declares the Retrofit endpoints for baggage. Two GETs return RxJava Single pages of missions and
 * items. Two POSTs send a BagBody to a mission or item path and return a Completable, which
 * carries only success or failure.
 */
package com.privolor.waveradio.api.baggage

import io.reactivex.Completable
import io.reactivex.Single

interface BagApiSource {

    @retrofit2.http.GET("/api/v1/baggages/missions")
    fun getBagMissions(
    ): Single<com.privolor.waveradio.util.data.Page<com.privolor.waveradio.dto.baggage.BagMission>>

    /**
     * The cursor is a non-null String, so every call sends the query; an empty string still adds
     * "cursor=".
     */
    @retrofit2.http.GET("/api/v1/baggages/items")
    fun getBagItems(
        @retrofit2.http.Query("cursor") cursor: String
    ): Single<com.privolor.waveradio.util.data.Page<com.privolor.waveradio.dto.baggage.BagItem>>

    @retrofit2.http.POST("/api/v1/baggages/mission/{mission_id}")
    fun completeMission(
        @retrofit2.http.Path("mission_id") missionId: String,
        @retrofit2.http.Body bagBody: app.bag.BagBody
    ): Completable

    @retrofit2.http.POST("/api/v1/baggages/item/{item_id}")
    fun useBag(
        @retrofit2.http.Path("item_id") itemId: String,
        @retrofit2.http.Body bagBody: app.bag.BagBody
    ): Completable
}
