/*
 * Declares two Retrofit GET calls to the same leaderboards endpoint, each returning one
 * cursor-paged batch of LeaderBoardDto. They share every query parameter except user_id, which
 * only getLeaderBoardsNew sends.
 */
package com.privolor.waveradio.api.leaderboard

import io.reactivex.Single
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.util.data.Page
import retrofit2.http.GET
import retrofit2.http.Query

interface LeaderBoardApiSource {

    @GET("/api/v1/leaderboards")
    fun getLeaderBoards(
        @Query("cursor") cursor: String,
        @Query("type") type: Int,
        @Query("period") period: Int,
        @Query("gift_id") giftId: String,
        @Query("date_shift") dateShift: Int,
    ): Single<Page<LeaderBoardDto>>

    /**
     * Same path and parameters as getLeaderBoards, plus user_id, which is the only difference in
     * the request.
     */
    @GET("/api/v1/leaderboards")
    fun getLeaderBoardsNew(
        @Query("cursor") cursor: String,
        @Query("type") type: Int,
        @Query("period") period: Int,
        @Query("user_id") userId: String,
        @Query("gift_id") giftId: String,
        @Query("date_shift") dateShift: Int,
    ): Single<Page<LeaderBoardDto>>
}
