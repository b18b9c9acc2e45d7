package com.privolor.waveradio.api.match

import io.reactivex.Single

import method.annotation.RuntimeMethodMarker

import com.privolor.waveradio.dto.DailyMatchDto

import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 매칭
 */
interface MatchApiSource {
    /**
     * 일일 매칭 상태 조회
     */
    @RuntimeMethodMarker
    @GET("/api/v1/match")
    fun getMatchState(): Single<DailyMatchDto>

    /**
     * 일일 매칭 참가
     */
    @RuntimeMethodMarker
    @POST("/api/v1/match")
    fun signUpMatch(): Single<DailyMatchDto>
}
