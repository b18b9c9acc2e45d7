/*
 * Fills the ReportMenu members from constructor arguments and resolves its ReportRepository from
 * Koin lazily, on first access.
 */
package app.report

import app.api.ApiAction
import app.login.UserRepository
import com.privolor.waveradio.api.report.ReportRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReportPresenter(
    override val meRepository: UserRepository,
    override val userId: String,
    override val reportType: ApiAction) : ReportMenu, KoinComponent
{
    private val reportClient: ReportRepository by inject()

    override val reportApi: ReportRepository get() = reportClient
}
