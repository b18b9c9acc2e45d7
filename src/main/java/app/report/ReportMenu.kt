package app.report

import androidx.fragment.app.Fragment
import app.api.ApiAction
import app.login.UserRepository
import io.reactivex.rxjava3.kotlin.addTo
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.showToast
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.live.admin.liveroom.option.Option
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * 사용자 신고 관련 동작을 정의한다.
 */
interface ReportMenu {

    /**
     * 자신의 정보를 다루는 저장소
     */
    val meRepository: UserRepository

    /**
     * 사용자 신고 정보를 전달하기 위한 Api
     */
    val reportApi: ReportRepository

    /**
     * 신고 대상 사용자 아이디
     */
    val userId: String

    /**
     * 신고 유형
     */
    val reportType: ApiAction

    /**
     * 표시할 메뉴를 담은 리스트
     */
    val options: List<Option>
        get() {
            // The order here is what takeLast and take rely on: Delete must stay last, and Report
            // and Block must be the first two.
            var items: List<Option> = listOf(Option.Report(), Option.Block(), Option.Delete())

            /**
             * 만약 사용자 아이디가 자신 아이디와 동일한 경우 [Option.Delete] 만 남긴다.
             */
            items = if (meRepository.currentUser?.id == userId)
                // Own profile: only Delete is left, whatever the admin flag.
                items.takeLast(1)
            else {
                /**
                 * 만약 자신이 admin 이 아닌 경우 [Option.Delete] 를 없앤다.
                 */
                if (meRepository.currentUser?.isAdmin != true)
                    // Not admin, or no logged-in user: Report and Block only.
                    items.take(2)
                else
                    items
            }

            // The display order comes from each option's index, not from the list above.
            return items.sortedBy { it.index }
        }

    /**
     * 신고 동작을 실행한다.
     */
    fun reportUser(fragment: Fragment, disposables: CompositeDisposable) {
        val message = fragment.requireContext().getLocalizedString("toast_reported")

        // The toast shows before the request is sent, so it appears even if the submit fails.
        fragment.showToast(ToastEvent.ActionType.ToastMessage(message))
        reportApi.submitReport(reportType)
            .subscribe({}, {})
            .addTo(disposables)
    }

    /**
     * 차단 동작을 실행한다.
     */
    fun blockUser(fragment: Fragment) {
        val message = fragment.requireContext().getLocalizedString("toast_blocked")

        fragment.showToast(ToastEvent.ActionType.ToastMessage(message))
        meRepository.loadUser(userId)
    }
}
