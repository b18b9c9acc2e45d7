/*
 * Declares suspend calls that fetch, fetch more of, or refresh a user's honors as Results, plus a
 * Flow for observing the list.
 */
package app.honor

import com.privolor.waveradio.api.error.Result
import com.privolor.waveradio.feature.honor.domain.model.Honor
import kotlinx.coroutines.flow.Flow

interface HonorRepository {
    suspend fun fetchHonors(userId: String): Result<List<Honor>, *>

    suspend fun fetchMoreHonors(userId: String): Result<List<Honor>, *>

    suspend fun refreshHonors(userId: String): Result<List<Honor>, *>

    fun observeHonors(): Flow<List<Honor>>
}
