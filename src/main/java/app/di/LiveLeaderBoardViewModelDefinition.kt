/*
 * Builds a LeaderBoardViewModel whose only input is a LiveLeaderBoardType passed as parameter 0.
 */
package app.di

import com.privolor.waveradio.live.leaderboard.LeaderBoardViewModel
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LiveLeaderBoardViewModelDefinition : Lambda<LeaderBoardViewModel>(2), Function2<Scope, ParametersHolder, LeaderBoardViewModel> {
    /**
     * The scope is unused and nothing is resolved from the container, so the caller's parameter
     * alone determines the view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaderBoardViewModel =
        LeaderBoardViewModel(parameters.elementAt(0, Reflection.getOrCreateKotlinClass(LiveLeaderBoardType::class.java)) as LiveLeaderBoardType)
}
