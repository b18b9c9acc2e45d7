/*
 * Collects a group chat's avatar and invited users, then sends them in one create request and
 * publishes the outcome as LiveData. createGroup reads whatever setAvatar and setInvitedUsers
 * stored at call time, so they must run first. A created room lands in chatRoomResult, and a
 * refusal becomes a localized toast in toastEvents.
 */
package messagelist

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.groupchat2.GroupUserItem
import app.groupchat2.MemberActionState
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import toast.ToastEvent

/** Creating a group chat: its avatar, the users invited, and the room the server makes of them. */
class MessageListViewModel(
    private val messageApiClient: MessageApiClient,
    private val domainExceptionParser: DomainExceptionParser,
) : ViewModel(), KoinComponent {
    /**
     * Resolved lazily through Koin, only when an error toast needs a localized string.
     */
    private val application: Application by inject()

    val compositeDisposable = CompositeDisposable()

    /**
     * Stays null unless setAvatar ran, and is then sent as null.
     */
    private var avatarUrl: String? = null

    private val invitedUsersData = MutableLiveData<List<GroupUserItem>>(emptyList())
    val invitedUsers: LiveData<List<GroupUserItem>> = invitedUsersData

    private val chatRoomResultData = MutableLiveData<ChatRoomDto>()
    val chatRoomResult: LiveData<ChatRoomDto> = chatRoomResultData

    private val toastEventsData = MutableLiveData<ToastEvent.ActionType>()
    val toastEvents: LiveData<ToastEvent.ActionType> = toastEventsData

    fun setAvatar(avatar: String) {
        avatarUrl = avatar
    }

    fun setInvitedUsers(users: List<UserDto>) {
        // Replaces the whole list, and each user is shown as removable.
        invitedUsersData.value = users.map { GroupUserItem(it, MemberActionState.RemovableAction) }
    }

    /** Asks the server for a group named [name] with the invited users; a refusal is told in a toast. */
    fun createGroup(name: String) {
        // Invited ids go in list order. Results are observed on the main thread because
        // LiveData.value may only be set there. If the error parses to no code or to an empty
        // toastI18n, the key falls back to toast_errortryagain.
        messageApiClient.createGroupChatRoom(avatarUrl, name, invitedUsersData.value.orEmpty().map { it.user.id })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    val key = domainExceptionParser.parse(error)?.code?.toastI18n?.takeIf { it.isNotEmpty() } ?: "toast_errortryagain"
                    toastEventsData.value = ToastEvent.ActionType.ToastMessage(application.getLocalizedString(key))
                },
                onSuccess = { chatRoomResultData.value = it }
            )
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Disposes a pending create so its callbacks stop writing to this model's LiveData.
        compositeDisposable.clear()
    }
}
