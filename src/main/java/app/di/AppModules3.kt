/*
 * Declares a Koin module wiring repositories, caches and API services, with constructor arguments
 * resolved by type through get(). Most bindings are app-wide singletons; one named scope shares a
 * user repository under three types, and two factories build a fresh instance on each request.
 */
package app.di

import app.login.StreamStateListener
import app.login.UserRepository
import app.vote.VoteTracker
import config.ConfigRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModules3 = module {

    // Within one ME_SCOPE instance the UserRepository is built once and is also returned for
    // StreamStateListener and MeRepository, so all three share its state; they resolve only from
    // an open scope of that name.
    scope(named("ME_SCOPE")) {
        scoped {
            UserRepository(userApiClient = get(), domainExceptionParser = get(), preferenceStorage = get())
        }
        scoped<StreamStateListener> { get<UserRepository>() }
        scoped<app.repository.MeRepository> { get<UserRepository>() }
    }

    single {
        app.purchase.ApiService(application = androidApplication())
    }

    single {
        app.display.model.GiftSoundDownloader(
            applicationContext = androidContext(),
            miscApiClient = get(),
            giftMediaPlayerPool = get()
        )
    }

    single {
        app.display.model.GiftSoundPool(applicationContext = androidContext())
    }

    single {
        app.display.model.GiftRepository(giftApiClient = get(), giftSoundManager = get())
    }

    single {
        ConfigRepository(apiClient = get())
    }

    single {
        VoteTracker()
    }

    single { com.privolor.waveradio.live.gift.giftdialog.GiftCountState() }

    single {
        app.missionstate.CountStream()
    }

    single {
        app.deeplink.PageMetaFetcher()
    }

    single {
        app.home2.LiveSortStore(preferenceStorage = get())
    }

    // Builds a new repository per request, so the caller must pass the WaveGame as a definition
    // parameter.
    factory { (waveGame: com.privolor.waveradio.dto.games.WaveGame) ->
        app.game.BaseGameRepository<app.game.GameState>(waveGame = waveGame)
    }

    // Registered only under the ShareService type, so asking for DefaultSpinRepository directly
    // does not resolve.
    factory<spinwheel.ShareService> {
        spinwheel.DefaultSpinRepository(dailyMissionApiClient = get(), applicationCtx = androidContext())
    }

    single {
        app.comment.TormeLinCache(context = androidContext())
    }

    single {
        app.cache.ApiCache(androidContext())
    }
}
