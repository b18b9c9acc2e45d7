package groupcall

import androidx.lifecycle.ViewModel
import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.groupcall.GroupCallSeat

/** A group call seat's view model; its one caller, app.di.GroupCallViewModelDefinition, only builds it. */
class GroupCallViewModel(
    userRepository: UserRepository,
    loginRepository: LoginRepository,
    reportRepository: ReportRepository,
    liveRepository: LiveRepository,
    firstValue: String,
    seat: GroupCallSeat,
    callInfo: GroupCallInfo,
    lastValue: String,
) : ViewModel()
