/*
 * Backs a group chat settings screen. Assigning chatRoom copies its member count, name and avatar
 * into LiveData. Edits, reporting and leaving send the room's id to the API. Name and avatar edits
 * show in LiveData at once, before the server answers, and a failed edit becomes a toast message
 * in errorMessage. Every action does nothing while chatRoom is null.
 */
package app.groupchat2

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import toast.ToastEvent
import app.util.getLocalizedString
import app.api.ApiAction
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.dto.message.ChatRoomDto
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class GroupChatSettingViewModel(
    private val messageApiClient: MessageApiClient,
    protected val reportApiClient: ReportRepository,
    private val domainExceptionParser: DomainExceptionParser
) : DisposableViewModel(), KoinComponent {

    /**
     * Each assignment refreshes the LiveData, and assigning null only logs an error and keeps the
     * previous values.
     */
    var chatRoom: ChatRoomDto? = null
        set(value) {
            field = value
            updateGroupInfo()
        }

    /**
     * Koin resolves this on first use, which is the first error message built in handleError.
     */
    private val application: Application by inject()

    protected val groupAvatarUrlMutable = MutableLiveData<String>()
    val groupAvatarUrl: LiveData<String> get() = groupAvatarUrlMutable

    private val errorMessageMutable = MutableLiveData<ToastEvent.ActionType>()
    val errorMessage: LiveData<ToastEvent.ActionType> = errorMessageMutable

    protected val groupNameMutable = MutableLiveData<String>()
    val groupName: LiveData<String> get() = groupNameMutable

    private val memberCountMutable = MutableLiveData<Int>()
    val memberCount: LiveData<Int> = memberCountMutable

    private val leaveSuccessMutable = MutableLiveData<Boolean>()
    val leaveSuccess: LiveData<Boolean> = leaveSuccessMutable

    /**
     * Report failures are only logged, and success gives no signal to the screen.
     */
    open fun reportGroup() {
        chatRoom?.let {
            addDisposable(reportApiClient.submitReport(ApiAction.ReportGroup(it.id))
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = Logger::e))
        }
    }

    private fun updateGroupInfo() {
        chatRoom?.let { chatRoomDto ->
            memberCountMutable.value = chatRoomDto.memberTotalCount
            groupNameMutable.value = chatRoomDto.groupName
            groupAvatarUrlMutable.value = chatRoomDto.groupAvatarUrl
        } ?: Logger.e("chatRoomDto null error")
    }

    /**
     * The avatar LiveData changes even when no room is set and no request is sent.
     */
    open fun updateGroupAvatar(url: String) {
        groupAvatarUrlMutable.value = url
        chatRoom?.let {
            updateGroupSettings(it, groupAvatarUrl = url, groupName = null)
        }
    }

    fun updateGroupName(name: String) {
        groupNameMutable.value = name
        chatRoom?.let {
            updateGroupSettings(it, groupAvatarUrl = null, groupName = name)
        }
    }

    /**
     * Callers pass null for the field they are not changing: an avatar edit sends no name, and a
     * name edit sends no avatar.
     */
    private fun updateGroupSettings(
        chatRoom: ChatRoomDto,
        groupAvatarUrl: String?,
        groupName: String?
    ) {
        addDisposable(messageApiClient.updateChatRoomSettings(chatRoom.id,
            avatarUrl = groupAvatarUrl,
            name = groupName).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(onError = { handleError(it) }
        ))
    }

    /**
     * Turns a failure into a toast message. Empty and too-long names share one text, both
     * dirty-word codes share another, and too few members has its own. Any other code, and any
     * error the parser cannot read, shows the generic server error. For example,
     * ChatRoomNameTooLong gives the "group_function_set_up_intro" text.
     */
    protected fun handleError(it: Throwable) {
        domainExceptionParser.parse(it)?.let { domainException ->
            errorMessageMutable.value = when (domainException.code) {
                WaveDomainErrorCode.ChatRoomNameEmpty,
                WaveDomainErrorCode.ChatRoomNameTooLong,
                ->
                    ToastEvent.ActionType.ToastMessage(application.getLocalizedString("group_function_set_up_intro"))
                WaveDomainErrorCode.ChatRoomNameDirty,
                WaveDomainErrorCode.CircleRoomDirtyWord,
                ->
                    ToastEvent.ActionType.ToastMessage(application.getLocalizedString("live_livesetting_notice_dirtyword"))
                WaveDomainErrorCode.ChatRoomMemberNotEnough ->
                    ToastEvent.ActionType.ToastMessage(application.getLocalizedString("group_message_notice_number"))
                else ->
                    ToastEvent.ActionType.ToastMessage(application.getLocalizedString("error_server"))
            }
        } ?: run {
            // Reached when parse returns null.
            errorMessageMutable.value = ToastEvent.ActionType.ToastMessage(application.getLocalizedString("error_server"))
        }
    }

    /**
     * Only success is reported, and leaveSuccess is never set back to false.
     */
    fun leaveGroup() {
        chatRoom?.let {
            addDisposable(messageApiClient.leaveGroupChat(it.id).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(onSuccess = {
                leaveSuccessMutable.value = true
            }))
        }
    }
}
