/*
 * Declares Retrofit endpoints for a user's gift collections and achievements. Each call returns an
 * RxJava Single of a DTO or a Page. Collection calls narrow step by step: year, then a month's
 * campaigns, then one campaign's gifts and its top users. Achievement calls page through badges
 * and typed gifts by cursor.
 */
package com.privolor.waveradio.api.collections.gift

import io.reactivex.Single

interface CollectionsApiSource {

    @retrofit2.http.GET("/api/v1/collection/users/{user_id}/gifts")
    fun getCollectionsByYear(
        @retrofit2.http.Path("user_id") userId: String,
    ): Single<com.privolor.waveradio.dto.collections.gift.CollectionDtoByYear>

    /**
     * Year and month are Int path segments and are written into the URL as plain decimal numbers,
     * for example 2024 and 3.
     */
    @retrofit2.http.GET("/api/v1/collection/users/{user_id}/gifts/campaigns/{year}/{month}")
    fun getCampaigns(
        @retrofit2.http.Path("user_id") userId: String,
        @retrofit2.http.Path("year") year: Int,
        @retrofit2.http.Path("month") month: Int,
    ): Single<com.privolor.waveradio.dto.collections.gift.CampaignDtoByMonth>

    /**
     * Campaign type and direction travel as Int query values. The same pair must be passed again
     * to getTopNUsers for the same campaign.
     */
    @retrofit2.http.GET("/api/v1/collection/users/{user_id}/gifts/campaign_gifts")
    fun getGiftsByCampaign(
        @retrofit2.http.Path("user_id") userId: String,
        @retrofit2.http.Query("campaign_id") campaignId: String,
        @retrofit2.http.Query("campaign_type") type: Int,
        @retrofit2.http.Query("direction") direction: Int,
    ): Single<com.privolor.waveradio.dto.collections.gift.GiftsDtoByCampaign>

    /**
     * Count goes to the server as a query value; nothing here limits or checks it.
     */
    @retrofit2.http.GET("/api/v1/collection/users/{user_id}/gifts/top_users")
    fun getTopNUsers(
        @retrofit2.http.Path("user_id") userId: String,
        @retrofit2.http.Query("gift_id") giftId: String,
        @retrofit2.http.Query("campaign_id") campaignId: String,
        @retrofit2.http.Query("campaign_type") campaignType: Int,
        @retrofit2.http.Query("direction") direction: Int,
        @retrofit2.http.Query("count") count: Int,
    ): Single<com.privolor.waveradio.dto.collections.gift.CollectionGiftUsersDto>

    @retrofit2.http.POST("/api/v1/collection/gifts/send")
    fun sendGift(
        @retrofit2.http.Body body: com.privolor.waveradio.dto.collections.gift.SendCollectionGiftBody
    ): Single<com.privolor.waveradio.dto.collections.gift.SendCollectionGiftResponse>

    /**
     * These achievement paths use the placeholder {userId}, not {user_id}. Each Path annotation
     * must match the placeholder in its own URL, or Retrofit rejects the method when it builds it.
     */
    @retrofit2.http.GET("/api/v1/users/{userId}/achievement/default_tab")
    fun getDefaultTab(
        @retrofit2.http.Path("userId") userId: String,
    ): Single<com.privolor.waveradio.dto.collections.achievement.AchievementGiftTab>

    /**
     * Paging works like the other cursor endpoints: send a cursor, get back a Page with the next
     * one.
     */
    @retrofit2.http.GET("/api/v1/users/{userId}/achievement/badges")
    fun getBadges(
        @retrofit2.http.Path("userId") userId: String,
        @retrofit2.http.Query("cursor") cursor: String,
    ): Single<com.privolor.waveradio.util.data.Page<com.privolor.waveradio.dto.collections.achievement.AchievementDto>>

    /**
     * giftType is inserted into the path as given, so it selects a sub-resource rather than a
     * filter.
     */
    @retrofit2.http.GET("/api/v1/users/{userId}/achievement/gifts/{giftType}")
    fun getGifts(
        @retrofit2.http.Path("userId") userId: String,
        @retrofit2.http.Path("giftType") giftType: String,
        @retrofit2.http.Query("cursor") cursor: String,
    ): Single<com.privolor.waveradio.util.data.Page<com.privolor.waveradio.dto.collections.achievement.AchievementDto>>

}
