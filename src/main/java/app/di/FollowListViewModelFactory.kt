/*
 * Builds the follow-list view model from a list type given by the caller, taking the application,
 * user client and analytics logger from the scope.
 */
package app.di

import app.analytics2.FirebaseEventLogger
import app.login.UserRepository
import com.privolor.waveradio.maintab.follow.FollowListFragment
import com.privolor.waveradio.maintab.follow.FollowListViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The type of userApiClient is inferred from the constructor parameter, which decides the binding
 * looked up.
 */
val FollowListViewModelFactory: (Scope, ParametersHolder) -> FollowListViewModel = { scope, (type: FollowListFragment.ListType) ->
    FollowListViewModel(
        listType = type,
        application = scope.androidApplication(),
        userApiClient = scope.get(null, null),
        waveFirebaseAnalytics = scope.get<FirebaseEventLogger>(null, null),
    )
}
