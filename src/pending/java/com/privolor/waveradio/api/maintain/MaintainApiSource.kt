package com.privolor.waveradio.api.maintain

import N8.Single
import ed.GET
import ed.Query

interface MaintainApiSource {

    /**
     * The server query defaults to "wave" when no value is given.
     */
    @GET("/announcement")
    fun getMaintainAnnouncement(
        @Query("server") server: String = "wave"
    ): Single<MaintainDto>
}
