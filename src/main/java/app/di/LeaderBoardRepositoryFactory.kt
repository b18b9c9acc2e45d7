/*
 * Builds a LeaderBoardRepository by resolving ApiServiceFactory and LeaderBoardApiSource from the
 * Koin scope. Resolution throws if either one is unregistered, and any supplied parameters are
 * ignored.
 */
package app.di

import com.privolor.waveradio.api.leaderboard.LeaderBoardApiSource
import app.leaderboard.LeaderBoardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LeaderBoardRepositoryFactory : Function2<Scope, ParametersHolder, LeaderBoardRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaderBoardRepository {
        return scope.get<ApiServiceFactory>().createLeaderBoardRepository(scope.get<LeaderBoardApiSource>())
    }
}
