package app.di

import app.live.LiveGiftController
import app.login.StreamStateListener
import app.login.UserRepository
import app.vote.VoteTracker
import config.ConfigRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModules3 = module {

    // Instances here exist only inside an open ME_SCOPE and are dropped when it closes; resolving
    // them outside it fails.
    scope(named("ME_SCOPE")) {
        scoped {
            UserRepository(repo = get(), exception = get(), preferenceStorage = get())
        }
        // Binds the interface to the same UserRepository instance already held by ME_SCOPE, so
        // both lookups share one object until the scope closes.
        scoped<StreamStateListener> { get<UserRepository>() }
    }

    scope(named("PULL_LIVE_SCOPE")) {
        scoped {
            LiveGiftController(
                keepViewPresenter = get(),
                player = get(),
                giftRepository = get(),
                config = get()
            )
        }
    }

    single {
        app.purchase.ApiService(app = androidApplication())
    }

    single {
        app.display.model.GiftSoundDownloader(
            giver = get(),
            service = get(),
            pool = get()
        )
    }

    single {
        app.display.model.GiftSoundPool(giver = get())
    }

    single {
        app.display.model.GiftRepository(service = get(), downloader = get())
    }

    single {
        ConfigRepository(service = get())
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
        app.home2.LiveSortStore(storage = get())
    }

    factory {
        app.plays.PlaysService(repository = get())
    }

    // Callers must pass a WaveGame through parametersOf; each call builds a new repository.
    factory { (waveGame: com.privolor.waveradio.dto.games.WaveGame) ->
        app.game.BaseGameRepository<app.game.GameState>(dto = waveGame)
    }

    // Registered only under the SpinRepository type, so asking for DefaultSpinRepository directly
    // does not resolve.
    factory<spinwheel.SpinRepository> {
        spinwheel.DefaultSpinRepository(dailyMissionRepository = get(), giver = get())
    }

    single {
        app.comment.TormeLinCache(giver = androidContext())
    }

    single {
        app.cache.ApiCache(androidContext())
    }
}
