/*
 * Fetches the maintenance announcement, querying server "wave" unless a caller passes another
 * value.
 */
package com.privolor.waveradio.api.maintain

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface MaintainApiSource {

    @GET("/announcement")
    fun getMaintainAnnouncement(
        @Query("server") server: String = "wave"
    ): Single<MaintainDto>
}
