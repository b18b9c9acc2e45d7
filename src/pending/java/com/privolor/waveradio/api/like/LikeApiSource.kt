package com.privolor.waveradio.api.like

import N8.Completable
import ed.DELETE
import ed.POST
import ed.Path

interface LikeApiSource {
    /**
     * Like type and id go into the path; the same pair is used to remove the like.
     */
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
