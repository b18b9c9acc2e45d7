package com.privolor.waveradio.message.groupchat.circle.room

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.getLocalizedString
import com.airbnb.epoxy.EpoxyRecyclerView
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.message.chatroom.ChatMessageController
import extensions.accountRepository
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastEvent

/** A circle's chat room: its messages, newest at the bottom, and the input that posts text. */
class PublicChatRoomActivity : BaseRadioActivity() {
    companion object {
        private const val KEY_ROOM = "bundle_room_dto"

        private fun intentOf(context: Context, room: CircleRoomDto) =
            Intent(context, PublicChatRoomActivity::class.java).putExtra(KEY_ROOM, room)

        fun start(activity: Activity, room: CircleRoomDto) = activity.startActivity(intentOf(activity, room))

        fun launchIfPossible(activity: Activity, room: CircleRoomDto) = start(activity, room)

        fun startForResult(activity: Activity, room: CircleRoomDto): Observable<ActivityResultData> =
            ActivityResultStarter(activity).start(intentOf(activity, room))

        /** Opens the room from any context (from outside a screen, in a new task). */
        fun enterRoom(context: Context, room: CircleRoomDto): Observable<Unit> = Observable.fromCallable {
            context.startActivity(intentOf(context, room).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }

    private val room by lazy { requireNotNull(intent.getParcelableExtra<CircleRoomDto>(KEY_ROOM)) }

    private val viewModel: CircleRoomViewModel by viewModel { parametersOf(room) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_group_chatroom)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        val messageList = findViewById<EpoxyRecyclerView>(R.id.message_list)!!
        val input = findViewById<ChatInputView>(R.id.chat_input)!!
        val controller = ChatMessageController(requireNotNull(accountRepository()), this, ChatMessageController.RoomType.CIRCLE)

        toolbar.setNavigationOnClickListener { finish() }
        messageList.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        messageList.setController(controller)

        viewModel.roomName.observe(this) { toolbar.title = it }
        viewModel.chatListWithMembers.observe(this) { (items, hasMore) ->
            controller.loadMore = hasMore
            controller.scrollToButtonAfterModelBuilt = true
            controller.setData(items)
        }
        viewModel.toastMessage.observe(this) { showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(it))) }
        input.chatInputViewState
            .subscribe { action -> if (action is ChatInputView.ChatInputAction.Send) viewModel.sendMessage(action.message) }
            .addTo(disposables)
        controller.scrollToBottomListener = { messageList.scrollToPosition(controller.adapter.itemCount - 1) }
    }
}
