package app.di

import app.login.UserRepository
import app.forum2.ForumCategoryViewModel
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.forum.ForumCategory
import forum.ForumRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Parameters 0 and 1 are a ForumCategory and a Boolean; both are read before the scope lookups.
val ForumCategoryViewModelFactory: Scope.(ParametersHolder) -> ForumCategoryViewModel = {
    val category: ForumCategory = it.elementAt(0, ForumCategory::class)
    val flag: Boolean = it.elementAt(1, Boolean::class)
    ForumCategoryViewModel(
        category,
        get(ForumRepository::class, null, null),
        (androidApplication() as WaveApplication).scope.get(UserRepository::class, null, null),
        flag
    )
}
