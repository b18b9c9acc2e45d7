package live

import app.accountlogin.DisposableViewModel
import app.api.ApiAction
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.admin.liveroom.option.Option

/** What the profile page's menu does to a user: report the user, or block the user. */
class LiveViewModel(
    private val userRepository: UserRepository,
    private val reportRepository: ReportRepository,
) : DisposableViewModel() {

    fun handleOption(option: Option, user: UserDto) {
        when (option) {
            is Option.Report, is Option.ReportContent ->
                addDisposable(reportRepository.submitReport(ApiAction.ReportUser(user.id)).subscribe())
            is Option.Block -> addDisposable(userRepository.blockUser(user.id).subscribe())
            else -> Unit
        }
    }
}
