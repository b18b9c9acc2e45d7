/*
 * Declares a Retrofit endpoint that fetches one cursor-paged batch of share image templates of a
 * given type, delivered as an Rx Single.
 */
package com.privolor.waveradio.api.socialshare

import io.reactivex.Single
import com.privolor.waveradio.dto.socialshare.ShareImageTemplate
import com.privolor.waveradio.util.data.Page
import retrofit2.http.GET
import retrofit2.http.Query

interface SocialShareApiSource {

    @GET("/api/v1/share/templates")
    fun getTemplates(
        @Query("cursor") cursor: String,
        @Query("type") type: String
    ): Single<Page<ShareImageTemplate>>

}
