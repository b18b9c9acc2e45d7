/*
 * Holds the current chat room in LiveData and reloads it by id on request.
 */
package app.groupchat2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import io.reactivex.rxkotlin.subscribeBy
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.ChatRoomDto

class ChatRoomViewModel(
    private val messageApiClient: MessageApiClient
) : DisposableViewModel() {

    private val chatRoomData = MutableLiveData<ChatRoomDto>()
    val chatRoom: LiveData<ChatRoomDto> = chatRoomData

    fun refreshChatRoom() {
        // Does nothing until a room has been set, since the request needs its id.
        chatRoomData.value?.let { chatRoom ->
            addDisposable(messageApiClient.getChatRoomById(chatRoom.id).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(onSuccess = ::setChatRoomDto))
        }
    }

    fun setChatRoomDto(chatRoomDto: ChatRoomDto) {
        chatRoomData.value = chatRoomDto
    }

    fun setChatRoom(chatRoomDto: ChatRoomDto) = setChatRoomDto(chatRoomDto)
}
