/*
 * Declares Retrofit calls that add and remove a like. Both build the same path from a like type
 * and an id and differ only in HTTP method.
 */
package com.privolor.waveradio.api.like

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface LikeApiSource {
    @POST("/api/v1/likes/{like_type}/{id}")
    fun postLike(
        @Path("like_type") type: String,
        @Path("id") id: String,
    ): Completable

    @DELETE("/api/v1/likes/{like_type}/{id}")
    fun deleteLike(
        @Path("like_type") type: String,
        @Path("id") id: String,
    ): Completable
}
