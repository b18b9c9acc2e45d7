/*
 * Turns the injected Retrofit into a LiveApiSource implementation and wraps a given source in a
 * LiveRepository, and the Koin live module calls both methods.
 */
package app.di

import android.content.Context
import com.privolor.waveradio.api.live.LiveApiSource
import com.privolor.waveradio.api.live.LiveRepository
import retrofit2.Retrofit

class LiveApiClient(
    private val context: Context,
    private val retrofit: Retrofit,
) {
    fun createRepository(liveApiSource: LiveApiSource) = LiveRepository(liveApiSource)

    fun createSource(): LiveApiSource {
        return retrofit.create(LiveApiSource::class.java)
    }
}
