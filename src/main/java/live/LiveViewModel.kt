package live

import android.app.Application
import app.accountlogin.DisposableViewModel
import app.api.ApiAction
import app.report.ReportMenu
import app.report.ReportMenuModel
import app.util.getLocalizedString
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.live.admin.liveroom.option.Option
import org.koin.core.context.GlobalContext
import toast.ToastEvent

/** What the profile page's menu does to a user: report the user, or block the user. */
class LiveViewModel(
    private val userRepository: UserRepository,
    private val reportRepository: ReportRepository,
) : DisposableViewModel() {

    /** Goes through the user's [ReportMenu]: a report is sent, a block goes through the signed-in user's repository (which
     *  then reloads the block lists), and a toast says which was done. */
    fun handleOption(option: Option, user: UserDto) {
        val app = GlobalContext.get().get<Application>()
        val menu: ReportMenu = ReportMenuModel((app as WaveApplication).scope.get(), user.id, ApiAction.ReportUser(user.id))
        val done = when (option) {
            is Option.Report, is Option.ReportContent -> "toast_reported".also { addDisposable(menu.reportApi.submitReport(menu.reportType).subscribe({}, {})) }
            is Option.Block -> "toast_blocked".also { menu.meRepository.loadUser(menu.userId) }
            else -> return
        }
        ToastEvent.showUserActionToast(app, ToastEvent.ActionType.ToastMessage(app.getLocalizedString(done))).show()
    }
}
