package app.di

import com.privolor.waveradio.live.leaderboard.LeaderBoardViewModel
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection

internal object LiveLeaderBoardViewModelDefinition : Lambda<LeaderBoardViewModel>(2), Function2<Cc.a_2, zc.a_2, LeaderBoardViewModel> {
    /**
     * The only input is a LiveLeaderBoardType at position 0; nothing is resolved from the scope.
     */
    override fun invoke(scope: Cc.a_2, parameters: zc.a_2): LeaderBoardViewModel =
        LeaderBoardViewModel(parameters.b(0, Reflection.getOrCreateKotlinClass(LiveLeaderBoardType::class.java)) as LiveLeaderBoardType)
}
