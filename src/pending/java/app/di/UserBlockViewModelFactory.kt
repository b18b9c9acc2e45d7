package app.di

import app.userlist2.BlockListViewModel
import com.privolor.waveradio.api.user.UserRepository

// Dependencies are resolved from the receiver scope.
val UserBlockViewModelFactory: Cc.a_2.(zc.a_2) -> BlockListViewModel = {
    BlockListViewModel(
        b(UserRepository::class, null, null)
    )
}
