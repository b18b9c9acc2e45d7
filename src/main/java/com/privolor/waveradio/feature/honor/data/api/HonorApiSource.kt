/*
 * Declares the Retrofit endpoint that lists a user's honors as pages of HonorDto, one cursor-based
 * page per call.
 */
package com.privolor.waveradio.feature.honor.data.api

import com.privolor.waveradio.api.error.Result
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.feature.honor.data.dto.HonorDto
import com.privolor.waveradio.util.data.Page
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface HonorApiSource {
    /**
     * userId fills the path segment, and Retrofit leaves a null cursor out of the query string.
     */
    @GET("/api/v1/honor/{user_id}")
    suspend fun getHonorList(
        @Path("user_id") userId: String,
        @Query("cursor") cursor: String?
    ): Result<Page<HonorDto>, WaveDomainErrorCode>
}
