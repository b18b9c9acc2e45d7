package app.di

import appstate.AppStateStore
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.forum.ForumPost
import forum.ForumRepository
import app.forum.ui.ForumPostViewModel
import mc.b_2
import app.analytics2.FirebaseEventLogger

// Parameter 0 is the ForumPost; everything else is resolved from the scope.
val ForumPostViewModelFactory: Cc.a_2.(zc.a_2) -> ForumPostViewModel = {
    ForumPostViewModel(
        it.b(0, ForumPost::class),
        b(UserRepository::class, null, null),
        b(ForumRepository::class, null, null),
        b(DomainExceptionParser::class, null, null),
        (b_2.a(this) as WaveApplication).scope.b(AppStateStore::class, null, null),
        b(FirebaseEventLogger::class, null, null)
    )
}
