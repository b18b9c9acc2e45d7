package app.di

import appstate.AppStateStore
import com.privolor.waveradio.WaveApplication
import mc.b_2
import profile.ProfileViewModel

// The dependency is resolved from the application's scope.
val ProfileViewModelFactory2: Cc.a_2.(zc.a_2) -> ProfileViewModel = {
    ProfileViewModel(
        (b_2.a(this) as WaveApplication).scope.b(AppStateStore::class, null, null)
    )
}
