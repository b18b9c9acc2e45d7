/*
 * Declares two Koin modules, which the two getters at the end expose: one builds the live API
 * chain from a qualified Retrofit, and the other supplies storage helpers for each stream or
 * channel.
 */
package app.di

import app.liveroom.IndexedPreferenceStorage
import app.liveroom.LiveBulletManager
import app.liveroom.MaintenanceAnnouncer
import app.pet.PetMessageController
import com.privolor.waveradio.api.live.LiveApiSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

private val liveApiModule = module {
    single {
        LiveApiClient(
            context = androidContext(),
            retrofit = get<Retrofit>(named("retrofit"))
        )
    }
    // The Retrofit-generated source is a single instance, and the next line feeds it into the
    // single repository.
    single { get<LiveApiClient>().createSource() }
    single { get<LiveApiClient>().createRepository(get<LiveApiSource>()) }
}

private val storageModule = module {
    // A factory with a parameter: callers must pass the stream id when resolving, and each request
    // gets a new instance.
    factory { (streamId: Int) ->
        IndexedPreferenceStorage(
            application = androidContext(),
            streamType = streamId,
            preferenceStorage = get()
        )
    }
    single {
        LiveBulletManager(
            application = androidContext(),
            preferenceStorage = get()
        )
    }
    single {
        MaintenanceAnnouncer(androidContext())
    }
    factory { (channelId: String) ->
        PetMessageController(
            application = androidContext(),
            preferenceStorage = get(),
            streamerId = channelId
        )
    }
}

fun getLiveApiModule() = liveApiModule
fun getStorageModule() = storageModule
