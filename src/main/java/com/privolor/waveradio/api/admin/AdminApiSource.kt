/*
 * Retrofit interface for moderation calls. They ban, unban or device-ban a user by id, end a live
 * stream, and delete a soundmark. Each id is placed into the URL path, and each call returns a
 * Completable that reports only success or failure.
 */
package com.privolor.waveradio.api.admin

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import method.annotation.RuntimeMethodMarker

interface AdminApiSource {

    @RuntimeMethodMarker
    @POST("/api/v1/admin/users/{userId}/banned")
    fun banUser(@Path("userId") userId: String): Completable

    /**
     * Of the five calls, only this one lacks RuntimeMethodMarker; the path says soundmarks, while
     * the method keeps the name deleteTormeLin.
     */
    @DELETE("/api/v1/admin/soundmarks/{id}")
    fun deleteTormeLin(@Path("id") tormeLinId: String): Completable

    @RuntimeMethodMarker
    @POST("/api/v1/admin/users/{userId}/deviceban")
    fun deviceBanUser(@Path("userId") userId: String): Completable

    @RuntimeMethodMarker
    @POST("/api/v1/admin/lives/{liveId}/kill")
    fun killStream(@Path("liveId") liveId: String): Completable

    /**
     * Unbanning sends DELETE to the same path that banUser POSTs to.
     */
    @RuntimeMethodMarker
    @DELETE("/api/v1/admin/users/{userId}/banned")
    fun unbanUser(@Path("userId") userId: String): Completable
}
