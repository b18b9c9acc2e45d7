package app.di

import com.privolor.waveradio.api.error.DomainExceptionParser
import forum.ForumRepository
import app.forum.ForumContentViewModel

// Dependencies are resolved from the receiver scope.
val ForumRepositoryFactory: Cc.a_2.(zc.a_2) -> ForumContentViewModel = {
    ForumContentViewModel(
        b(ForumRepository::class, null, null),
        b(DomainExceptionParser::class, null, null)
    )
}
