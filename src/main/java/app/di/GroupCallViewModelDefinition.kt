/*
 * Builds a GroupCallViewModel from four positional parameters and four repositories; three
 * repositories come from the requesting scope and LoginRepository from the WaveApplication's
 * scope.
 */
package app.di

import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import groupcall.GroupCallInfo
import groupcall.GroupCallViewModel
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object GroupCallViewModelDefinition : Lambda<GroupCallViewModel>(2), Function2<Scope, ParametersHolder, GroupCallViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GroupCallViewModel {
        // Positions 0 and 3 are both Strings, so the casts cannot catch a caller that swaps them;
        // for parameters (a, seat, info, b), a becomes firstValue and b becomes lastValue, and
        // they reach the constructor fifth and eighth.
        val firstValue = parameters.elementAt(0, Reflection.getOrCreateKotlinClass(String::class.java)) as String
        val seat = parameters.elementAt(1, Reflection.getOrCreateKotlinClass(GroupCallSeat::class.java)) as GroupCallSeat
        val callInfo = parameters.elementAt(2, Reflection.getOrCreateKotlinClass(GroupCallInfo::class.java)) as GroupCallInfo
        val lastValue = parameters.elementAt(3, Reflection.getOrCreateKotlinClass(String::class.java)) as String
        // The UserRepository resolved here is the api.user type, not the app.login type that
        // CircleModule resolves.
        return GroupCallViewModel(
            scope.get(Reflection.getOrCreateKotlinClass(com.privolor.waveradio.api.user.UserRepository::class.java), null, null) as com.privolor.waveradio.api.user.UserRepository,
            // resolved from the application's own scope rather than the view model's
            (scope.androidApplication() as WaveApplication).scope.get(Reflection.getOrCreateKotlinClass(LoginRepository::class.java), null, null) as LoginRepository,
            scope.get(Reflection.getOrCreateKotlinClass(ReportRepository::class.java), null, null) as ReportRepository,
            scope.get(Reflection.getOrCreateKotlinClass(LiveRepository::class.java), null, null) as LiveRepository,
            firstValue,
            seat,
            callInfo,
            lastValue
        )
    }
}
