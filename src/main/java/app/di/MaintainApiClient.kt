/*
 * Retrofit generates the MaintainApiSource here, and createRepository wraps whatever source it is
 * passed, in the same way as the live client.
 */
package app.di

import com.privolor.waveradio.api.maintain.MaintainApiSource
import com.privolor.waveradio.api.maintain.MaintainRepository
import retrofit2.Retrofit

class MaintainApiClient(
    private val retrofit: Retrofit,
) {
    fun createRepository(apiSource: MaintainApiSource) = MaintainRepository(apiSource)

    fun createSource(): MaintainApiSource {
        return retrofit.create(MaintainApiSource::class.java)
    }
}
