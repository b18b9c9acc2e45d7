package app.di

import appstate.AppStateStore
import com.privolor.waveradio.WaveApplication
import config.ConfigRepository
import mc.b_2
import ui.streamerstyle.StyleLabelViewModel

// Dependencies are resolved from the receiver scope and the application's scope.
val ReportViewModelFactory: Cc.a_2.(zc.a_2) -> StyleLabelViewModel = {
    StyleLabelViewModel(
        b(ConfigRepository::class, null, null),
        (b_2.a(this) as WaveApplication).scope.b(AppStateStore::class, null, null)
    )
}
