package app.di

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import app.login.UserRepository
import com.privolor.waveradio.dto.forum.ForumPost
import forum.ForumRepository
import app.forum.ui.ForumPostViewModel
import org.koin.android.ext.koin.androidApplication
import app.analytics2.FirebaseEventLogger
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Parameter 0 is the ForumPost; everything else is resolved from the scope.
val ForumPostViewModelFactory: Scope.(ParametersHolder) -> ForumPostViewModel = {
    ForumPostViewModel(
        it.elementAt(0, ForumPost::class),
        get(UserRepository::class, null, null),
        get(ForumRepository::class, null, null),
        get(DomainExceptionParser::class, null, null),
        (androidApplication() as WaveApplication).scope.get(UserRepository::class, null, null),
        get(FirebaseEventLogger::class, null, null)
    )
}
