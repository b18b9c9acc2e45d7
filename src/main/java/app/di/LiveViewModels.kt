package app.di

import app.viewmodel.FramePreviewViewModel
import com.privolor.waveradio.live.card_frame.ChooseCardFrameData
import live.LiveViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/** The live-state and card-frame view models. */
val LiveViewModels = module {
    viewModel(definition = LiveViewModelDefinition)
    // The profile page's report and block menu (PlaylistActivity)
    viewModelOf(::LiveViewModel)
    // Needs a ChooseCardFrameData passed as a parameter at the call site; a missing or mistyped
    // one fails at resolution.
    viewModel { (data: ChooseCardFrameData) ->
        FramePreviewViewModel(data, get(), androidApplication())
    }
}
