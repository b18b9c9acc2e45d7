package app.di

import leaderboard2.LeaderboardPeriod
import leaderboard2.LeaderboardType
import leaderboard2.LeaderboardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for LeaderboardViewModel with type, period, gift image URL and flag parameters.
 */
val LeaderboardViewModelFactory: Scope.(ParametersHolder) -> LeaderboardViewModel =
    { (type: LeaderboardType, period: LeaderboardPeriod, giftImageUrl: String, psid: Boolean) ->
        LeaderboardViewModel(type, period, get(), giftImageUrl, psid)
    }
