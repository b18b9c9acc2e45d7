/*
 * Retrofit interface for the daily mission that fetches the current mission, fetches its reward
 * list and posts a draw, each returning its DTO in an Rx Single.
 */
package com.privolor.waveradio.api.user

import io.reactivex.Single
import com.privolor.waveradio.dto.DailyMissionDrawDto
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.DailyMissionRewardListDto
import retrofit2.http.GET
import retrofit2.http.POST

interface DailyMissionApiSource {

    @GET("/api/v1/daily_mission")
    fun getMission(): Single<DailyMissionDto>

    @GET("/api/v1/daily_mission/rewards")
    fun getRewards(): Single<DailyMissionRewardListDto>

    @POST("/api/v1/daily_mission/draw")
    fun draw(): Single<DailyMissionDrawDto>

}
