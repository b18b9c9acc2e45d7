package app.di

import app.live.LiveKeepViewPresenter
import org.koin.dsl.module

/** What the listener's live room needs that no other module makes: the room's keep-view loop and the pager's Facebook logger. */
val liveRoomModule = module {
    single { LiveKeepViewPresenter(get(), get(), get()) }
    single { app.analytics2.FacebookEventLogger(get()) }
}
