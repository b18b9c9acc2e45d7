/*
 * Serves honor lists through one shared PagingManager. fetchHonors resets paging with refresh, and
 * fetchMoreHonors asks for the next page with the cursor the pager supplies. observeHonors exposes
 * the pager's list as a flow.
 */
package honor

import app.honor.HonorRepository
import com.privolor.waveradio.api.error.Result
import com.privolor.waveradio.feature.honor.data.api.HonorApiClient
import com.privolor.waveradio.feature.honor.domain.model.Honor
import com.privolor.waveradio.util.data.paging.PagingManager
import kotlinx.coroutines.flow.Flow

class HonorRepositoryImpl(
    private val apiClient: HonorApiClient,
) : HonorRepository {

    /**
     * There is a single pager for every category, so a category's pages share this state with any
     * other category fetched.
     */
    private val honorPager = PagingManager<Honor>()

    override suspend fun fetchHonors(category: String): Result<List<Honor>, *> {
        return honorPager.refresh {
            apiClient.getHonorList(category)
        }
    }

    override suspend fun fetchMoreHonors(category: String): Result<List<Honor>, *> {
        return honorPager.loadMore { cursor ->
            apiClient.getHonorList(category, cursor)
        }
    }

    override suspend fun refreshHonors(userId: String) = fetchHonors(userId)

    override fun observeHonors(): Flow<List<Honor>> {
        return honorPager.observableData
    }
}
