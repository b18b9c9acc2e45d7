package com.privolor.waveradio.api.match

import N8.y_2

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
    fun getMatchState(): y_2<DailyMatchDto>

    /**
     * 일일 매칭 참가
     */
    @RuntimeMethodMarker
    @POST("/api/v1/match")
    fun signUpMatch(): y_2<DailyMatchDto>
}
