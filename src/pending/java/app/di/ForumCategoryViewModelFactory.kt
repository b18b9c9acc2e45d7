package app.di

import appstate.AppStateStore
import app.forum2.ForumCategoryViewModel
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.forum.ForumCategory
import forum.ForumRepository
import mc.b_2

// Parameters 0 and 1 are a ForumCategory and a Boolean; both are read before the scope lookups.
val ForumCategoryViewModelFactory: Cc.a_2.(zc.a_2) -> ForumCategoryViewModel = {
    val category: ForumCategory = it.b(0, ForumCategory::class)
    val flag: Boolean = it.b(1, Boolean::class)
    ForumCategoryViewModel(
        category,
        b(ForumRepository::class, null, null),
        (b_2.a(this) as WaveApplication).scope.b(AppStateStore::class, null, null),
        flag
    )
}
