package livestate

import admin.AdminActions
import android.app.Application
import app.accountlogin.DisposableViewModel
import app.report.MenuOption
import com.privolor.waveradio.dto.UserDto
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import toast.ToastEvent

/**
 * The room-wide requests a profile card or user page makes: open the gift panel for a user,
 * mention a user, and the admin bans. The room observes [giftPanelRequests] and [mentionRequests].
 * Some Koin definitions also pass the application; nothing here needs it.
 */
class LiveStateViewModel(
    private val adminActions: AdminActions,
    application: Application? = null,
) : DisposableViewModel() {

    private val giftPanelSubject = PublishSubject.create<UserDto>()
    private val mentionSubject = PublishSubject.create<UserDto>()
    val giftPanelRequests: Observable<UserDto> = giftPanelSubject
    val mentionRequests: Observable<UserDto> = mentionSubject

    fun showGiftPanel(user: UserDto) = giftPanelSubject.onNext(user)

    fun mention(user: UserDto) = mentionSubject.onNext(user)

    /** Sends the ban; the returned toast names the action and the user. */
    fun banUser(userDto: UserDto): ToastEvent.ActionType {
        addDisposable(adminActions.banUser(userDto).subscribe())
        return ToastEvent.ActionType.ToastMessage("${MenuOption.BanUser.title}: ${userDto.name}")
    }

    fun deviceBanUser(userDto: UserDto): ToastEvent.ActionType {
        addDisposable(adminActions.deviceBanUser(userDto).subscribe())
        return ToastEvent.ActionType.ToastMessage("${MenuOption.DeviceBanUser.title}: ${userDto.name}")
    }
}
