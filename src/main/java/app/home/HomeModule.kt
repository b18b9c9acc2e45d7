package app.home

import app.di.IxroRixApiSourceFactory
import com.privolor.waveradio.maintab.liveschedules.IxroRixViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The Koin definitions of the home tab, profiles, my page, settings, voice intro, live schedules and the player. */
val HomeModule = module {
    single(definition = IxroRixApiSourceFactory)
    viewModel { IxroRixViewModel(get()) }
}
