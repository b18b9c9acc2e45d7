package com.privolor.waveradio.live.pushstream

import app.AudioPlayer
import app.gift.PhysicsGiftManager
import filter.FilterEngine
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** What going live needs besides the shared repositories: the broadcast, its monitor and filter, the dropped gifts. */
val broadcastModule = module {
    factory { AudioPlayer() }
    single { FilterEngine() }
    factory { PhysicsGiftManager() }
    factory { PushStreamManager(androidContext(), get(), get()) }
}
