/*
 * Fetches a page of a user's honors through HonorApiSource and maps each HonorDto to Honor with
 * toHonor; an error result is returned unchanged.
 */
package com.privolor.waveradio.feature.honor.data.api

import com.privolor.waveradio.api.error.Result
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.feature.honor.domain.model.Honor
import com.privolor.waveradio.util.data.Page
import app.honor2.toHonor

class HonorApiClient(
    private val apiSource: HonorApiSource,
) {
    /**
     * The returned page keeps the server's cursor and always gets false as its third argument.
     */
    suspend fun getHonorList(
        userId: String,
        cursor: String? = null,
    ): Result<Page<Honor>, WaveDomainErrorCode> = when (val result = apiSource.getHonorList(userId, cursor)) {
        is Result.Error -> result
        is Result.Success -> Result.Success(
            Page(result.data.data.map { it.toHonor() }, result.data.cursor, false)
        )
    }
}
