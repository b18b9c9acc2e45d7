package com.privolor.waveradio.maintab.voicebottle

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The chat part's Koin definitions that no module of the app's lists holds yet. */
val voiceBottleModule = module {
    viewModel { VoiceBottleViewModel(get(), get()) }
    viewModel { viewmodel.FollowingLivesViewModel(get()) }
    viewModel { com.privolor.waveradio.match.DailyMatchViewModel(get()) }
    viewModel { com.privolor.waveradio.message.chatsquare.ChatViewModel(get(), get(), get()) }
    single { com.privolor.waveradio.live.LiveStore(get()) }
}
