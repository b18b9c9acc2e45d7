/*
 * Holds the member list of one chat room for the screen. Setting chatRoom builds a new pager and
 * subscribes to it, and each emission is mapped into GroupUserItem rows and published through
 * users. refresh and loadMore forward to that pager, so chatRoom must be set first because fetcher
 * is lateinit. removeUser drops the row locally before handing back the server request.
 */
package app.groupchat2

import io.reactivex.Single
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.login.UserRepository
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.groupchat.GroupChatUser

class GroupChatUserViewModel(
    private val messageApiClient: MessageApiClient,
    private val meRepository: UserRepository
) : DisposableViewModel() {

    /**
     * Assigning null stores it and then throws IllegalArgumentException before any pager is
     * created.
     */
    var chatRoom: ChatRoomDto? = null
        set(value) {
            field = value
            fetcher = GroupChatUserPager(
                this.chatRoom ?: throw IllegalArgumentException("Required value was null."),
                messageApiClient
            )
            observeFetcher()
        }

    private lateinit var fetcher: GroupChatUserPager

    private val mutableUsers = MutableLiveData<List<GroupUserItem>>()
    val users: LiveData<List<GroupUserItem>> = mutableUsers

    private fun observeFetcher() {
        // The subscription is tied to the view model's disposables, so it ends when the view model
        // is cleared.
        addDisposable(
            fetcher.getData().subscribe { publishUsers(it.data) }
        )
    }

    /**
     * The room creator gets the admin label and never a remove action; every other member is
     * removable only when the current user is the room's creator.
     */
    fun publishUsers(userList: List<GroupChatUser>) {
        val groupUserList: List<GroupUserItem> = userList.map {
            val isAdmin = it.role == GroupChatUser.Role.GroupCreator
            if (isAdmin)
                GroupUserItem(it.userDto, MemberActionState.HiddenAction, isAdmin = isAdmin)
            else {
                // Members can only be removed when the current user created the room
                val mine = chatRoom?.creator?.id == meRepository.currentUser?.id
                if (mine) {
                    GroupUserItem(it.userDto, MemberActionState.RemovableAction, isAdmin = isAdmin)
                } else {
                    GroupUserItem(it.userDto, MemberActionState.HiddenAction, isAdmin = isAdmin)
                }
            }
        }
        // LiveData setValue must run on the main thread, so this needs to be called from there.
        mutableUsers.value = (groupUserList)
    }

    fun refresh() {
        fetcher.reset()
    }

    fun loadMore() {
        fetcher.loadNextPage()
    }

    /**
     * The row leaves the list before the request is even subscribed and is not put back if it
     * fails; returns null when no chatRoom is set.
     */
    fun removeUser(userDto: UserDto): Single<Unit>? {
        val copyList = mutableUsers.value?.toMutableList()
        // False for a missing id or an unset list, so users only re-emits when a row was actually
        // removed, e.g. three rows with id 7 removed publish two.
        val isRemove = copyList?.removeIf { it.user.id == userDto.id } ?: false
        if (isRemove) {
            mutableUsers.value = (copyList?.toList())
        }
        chatRoom?.let {
            return messageApiClient.removeUserFromGroup(it.id, userDto.id)
        }
        return null
    }
}
