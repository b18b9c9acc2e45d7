package app.pet

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The pet home page's view model, built for the streamer whose pet it shows. */
val petHomePageModule = module {
    viewModel { (streamerId: String) -> PetHomePageViewModel(androidApplication(), streamerId, get()) }
}
