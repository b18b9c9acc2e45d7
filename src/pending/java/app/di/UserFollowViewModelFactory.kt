package app.di

import com.privolor.waveradio.api.user.UserRepository
import liverecord.LiveRecordViewModel

// Dependencies are resolved from the receiver scope.
val UserFollowViewModelFactory: Cc.a_2.(zc.a_2) -> LiveRecordViewModel = {
    LiveRecordViewModel(
        b(UserRepository::class, null, null)
    )
}
