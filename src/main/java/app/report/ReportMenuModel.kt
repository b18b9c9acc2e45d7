package app.report

import app.api.ApiAction
import app.login.UserRepository
import com.privolor.waveradio.api.report.ReportRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 사용자 신고 관련 동작을 정의한다.
 */
class ReportMenuModel(
    override val meRepository: UserRepository,
    override val userId: String,
    override val reportType: ApiAction,
) : ReportMenu, KoinComponent {

    /**
     * 사용자 신고 정보를 전달하기 위한 Api
     */
    override val reportApi: ReportRepository by inject()
}
