/*
 * Registers Koin singletons for deeplink resolution and streamer push events. The resolver takes
 * four repositories and an error parser from the container. The plays repository comes from the
 * application's scope instead, so resolving the resolver fails if the Android application is not a
 * WaveApplication.
 */
package app.di

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.api.user.UserRepository
import app.deeplink.DeeplinkResolver
import app.event.PushStreamerEventManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val repositoryModule = module {

    single {
        val liveRepository = get<LiveRepository>()
        val userRepository = get<UserRepository>()
        // Resolved from the application's own scope, not from this module's scope
        val playsRepository = (androidApplication() as WaveApplication).scope.get<PlaysRepository>()
        val tormelinRepository = get<TormeLinRepository>()
        val domainExceptionParser = get<DomainExceptionParser>()

        // Arguments are passed by position, so their order must match the constructor.
        DeeplinkResolver(
            liveRepository,
            userRepository,
            playsRepository,
            tormelinRepository,
            domainExceptionParser,
        )
    }

    single {
        PushStreamerEventManager(context = androidContext())
    }
}
