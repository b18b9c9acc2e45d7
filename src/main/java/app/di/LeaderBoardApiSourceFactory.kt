/*
 * Koin definition that turns the scope's ApiServiceFactory into a LeaderBoardApiSource through
 * createLeaderBoardApiSource. The ParametersHolder passed in is not read.
 */
package app.di

import com.privolor.waveradio.api.leaderboard.LeaderBoardApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LeaderBoardApiSourceFactory : Function2<Scope, ParametersHolder, LeaderBoardApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaderBoardApiSource {
        return scope.get<ApiServiceFactory>().createLeaderBoardApiSource()
    }
}
