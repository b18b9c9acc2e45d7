/*
 * Runs a circle's chat room on top of the shared chat base. The circle arrives as a parcelable
 * extra and is passed to the view model. bindContentView sets up the bound layout and the message
 * list, and init wires the toolbar, message actions, input and LiveData. init uses roomBinding, so
 * bindContentView must run first. Input actions go to the view model, and its LiveData drive the
 * list, mute state, gift dialog and toasts. Results from the settings screen feed back into the
 * view model and into this activity's own result.
 */
package com.privolor.waveradio.message.groupchat.circle.room

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import admin.ui.ProfileRole
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.LoadState
import app.bindingadapters.NetworkState
import app.login.UserRepository
import app.ui.binding.GroupChatRoomBinding
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.message.chatroom.ChatMessageController
import com.privolor.waveradio.message.chatroom.ChatRoomBaseActivity
import com.privolor.waveradio.message.groupchat.circle.PublicGroupChatSettingActivity
import common.onScrollToBottom
import io.reactivex.Observable
import io.reactivex.rxjava3.kotlin.addTo
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastEvent

/**
 * A circle's chat room: its messages, newest at the bottom, and the input that posts text, images and gifts. A long
 * press offers the message's options, an avatar opens its author's profile, and the menu opens the circle's settings.
 */
class PublicChatRoomActivity : ChatRoomBaseActivity() {
    companion object {
        private const val KEY_ROOM = "bundle_room_dto"

        private fun intentOf(context: Context, room: CircleRoomDto) =
            Intent(context, PublicChatRoomActivity::class.java).putExtra(KEY_ROOM, room)

        fun start(activity: Activity, room: CircleRoomDto) = activity.startActivity(intentOf(activity, room))

        /**
         * Starts the room exactly as start does.
         */
        fun launchIfPossible(activity: Activity, room: CircleRoomDto) = start(activity, room)

        /** The result is RESULT_OK with the circle's id under "bundle_room_dto_id" once the user left the circle. */
        fun startForResult(activity: Activity, room: CircleRoomDto): Observable<ActivityResultData> =
            ActivityResultStarter(activity).start(intentOf(activity, room))

        /** Opens the room from any context (from outside a screen, in a new task). */
        fun enterRoom(context: Context, room: CircleRoomDto): Observable<Unit> = Observable.fromCallable {
            // fromCallable defers the launch until subscription, so nothing opens unless the
            // stream is subscribed. A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity.
            context.startActivity(intentOf(context, room).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }

    /**
     * Read lazily; a launch without the circle extra throws on first use.
     */
    private val room by lazy { requireNotNull(intent.getParcelableExtra<CircleRoomDto>(KEY_ROOM)) }

    /**
     * The circle is handed to the view model's constructor through Koin parameters.
     */
    private val viewModel: CircleRoomViewModel by viewModel { parametersOf(room) }

    private lateinit var roomBinding: GroupChatRoomBinding

    /** Where the message list was last touched, in screen pixels: the long-press menu opens there. */
    private var pressedAt = 0 to 0

    /**
     * The controller is built for the circle room type, with the user repository taken from Koin.
     */
    override fun createMessageController() =
        ChatMessageController(get<UserRepository>(), this, ChatMessageController.RoomType.CIRCLE)

    override fun bindContentView() {
        roomBinding = DataBindingUtil.setContentView<GroupChatRoomBinding>(this, R.layout.activity_public_group_chatroom).apply {
            // The layout binds straight to the view model, and the lifecycle owner lets its
            // LiveData expressions update.
            setRoom(viewModel)
            lifecycleOwner = this@PublicChatRoomActivity
        }
        roomBinding.messageList.apply {
            // stackFromEnd fills the list from the bottom, so a short chat sits against the input.
            layoutManager = LinearLayoutManager(this@PublicChatRoomActivity).apply { stackFromEnd = true }
            setController(chatMessageController)
            onScrollToBottom { viewModel.dispatchPendingCallback() }
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Only the down event is recorded. It returns false so the list still scrolls
                    // and its rows still get clicks.
                    if (e.actionMasked == MotionEvent.ACTION_DOWN) pressedAt = e.rawX.toInt() to e.rawY.toInt()
                    return false
                }
            })
        }
        chatMessageController.scrollToBottomListener = {
            roomBinding.messageList.scrollToPosition(chatMessageController.adapter.itemCount - 1)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun init() {
        // super.init runs first, and roomBinding must already have been set by bindContentView at
        // this point.
        super.init()
        roomBinding.toolbar.apply {
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.menu_chat_room)
            setOnMenuItemClickListener { openSettings(); true }
        }
        // Each message action arrives with its message. A long press offers options, and copy is
        // offered only for text.
        chatMessageController.event.subscribe { (action, message) ->
            when (action) {
                ChatMessageController.ClickAction.LongClickText -> showMessageOptions(message, copyable = true)
                ChatMessageController.ClickAction.LongClickImage -> showMessageOptions(message, copyable = false)
                ChatMessageController.ClickAction.ClickAvatar -> showProfileDialog(ProfileRole.Circle, room.id, message)
                ChatMessageController.ClickAction.ClickImage -> openImage(message)
            }
        }.addTo(lifecycleDisposables)

        roomBinding.chatInput.apply {
            sendImageEnabled = true
            enableGiftButton = true
            enableMicButton = true
            // Every input action, handled or not, sets the flag, so the next list build scrolls to
            // the bottom.
            chatInputViewState.subscribe { action ->
                when (action) {
                    is ChatInputView.ChatInputAction.Send -> viewModel.sendMessage(action.message)
                    ChatInputView.ChatInputAction.GiftAction -> viewModel.showGift(null)
                    ChatInputView.ChatInputAction.MicAction -> viewModel.toggleMute()
                    // The picked image is uploaded only when its string form is non-empty. Each
                    // pick adds its own subscription to the lifecycle disposables.
                    ChatInputView.ChatInputAction.SendImageAction ->
                        pickImage(roomBinding.containerLayout).filter { it.toString().isNotEmpty() }
                            .subscribe { viewModel.uploadImage(it) }.addTo(lifecycleDisposables)
                    else -> {}
                }
                chatMessageController.scrollToButtonAfterModelBuilt = true
            }.addTo(lifecycleDisposables)
        }
        // Observers are attached last, after the input's handlers exist.
        observeViewModel()
    }

    private fun observeViewModel() = with(viewModel) {
        val input = roomBinding.chatInput
        roomName.observe(this@PublicChatRoomActivity) { roomBinding.toolbar.title = it }
        // hasMore tells the controller whether older messages can still load, and each new list
        // also scrolls to the bottom.
        chatListWithMembers.observe(this@PublicChatRoomActivity) { (items, hasMore) ->
            chatMessageController.loadMore = hasMore
            chatMessageController.scrollToButtonAfterModelBuilt = true
            chatMessageController.setData(items)
        }
        toastMessage.observe(this@PublicChatRoomActivity) { showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(it))) }
        // A muted input takes no text or image; its mic shows whether the user may speak.
        muteStatus.observe(this@PublicChatRoomActivity) { muted ->
            input.activeMicButton = !muted
            if (muted) input.disableInput() else input.enableInput()
        }
        giftDisplayData.observe(this@PublicChatRoomActivity) { data ->
            // A gift from the input goes to the circle's creator, one from a profile to the message's author.
            dialogFragment?.dismiss()
            dialogFragment = GiftDialogWrapperFragment.newInstance(data.roomDto, data.chatMessageDto,
                data.chatMessageDto?.author ?: data.roomDto.creator)
            dialogFragment?.showIfNeeded(supportFragmentManager)
        }
        reviewStatus.observe(this@PublicChatRoomActivity) { handleReviewStatus(it) }
        banStatus.observe(this@PublicChatRoomActivity) { it.showFailure() }
        approveStatus.observe(this@PublicChatRoomActivity) { state ->
            input.sendImageProgressing = state == NetworkState.running()
            state.showFailure()
        }
        currentUser.observe(this@PublicChatRoomActivity) { input.mentionUser(it.name) }
    }

    private fun NetworkState.showFailure() {
        // Only a failed state with a message shows a toast; success, running and a null message
        // show nothing.
        if (status == LoadState.FAILED) msg?.let { showToast(ToastEvent.ActionType.ToastMessage(it)) }
    }

    /** Copy for a text; delete for one's own message, or for an admin's choice of any. */
    private fun showMessageOptions(message: ChatMessageDto, copyable: Boolean) {
        val me = get<UserRepository>().currentUser
        // If both the author and the current user are null, both ids are null and the message
        // counts as mine.
        val mine = message.author?.id == me?.id
        val options = listOfNotNull(
            LongClickOption.Copy.takeIf { copyable },
            LongClickOption.Delete.takeIf { mine || me?.isAdmin == true },
        )
        val dialog = LongClickDialog.newInstance(options)
        dialog.selectionSubject.subscribe { item ->
            when (item.option) {
                LongClickOption.Copy -> copyMessageText(message)
                // isAdmin is true only when deleting someone else's message, so an admin who
                // deletes their own message does it as its author.
                LongClickOption.Delete -> viewModel.deleteMessage(message.id, isAdmin = !mine)
            }
        }.addTo(lifecycleDisposables)
        dialog.show(supportFragmentManager)
        // Runs the show transaction now, so the dialog exists before it is anchored at the press
        // point.
        supportFragmentManager.executePendingTransactions()
        // The dialog is anchored by its top and left edges at pressedAt, the last touch-down on
        // the list.
        dialog.anchorTo(LongClickDialog.Edge.Top to LongClickDialog.Edge.Left, pressedAt)
    }

    /**
     * The circle's own settings. Coming back after joining unmutes the input; after leaving, the room is muted and
     * tells the circle list which circle was left.
     */
    private fun openSettings() {
        // The latest circle from the view model is used first, falling back to the one from the
        // intent.
        val circle = viewModel.circleRoom.value ?: room
        // Membership is read from the mute state. Only false counts as a member, so null, which
        // means not yet known, counts as not a member.
        val isMember = viewModel.muteStatus.value == false
        PublicGroupChatSettingActivity.start(this, circle, isMember).subscribe { result ->
            when (result.resultCode) {
                // The same RESULT_OK means leaving for a member and joining for a non-member, so
                // isMember, taken before launch, picks the branch.
                Activity.RESULT_OK -> if (isMember) {
                    viewModel.leaveRoom()
                    setResult(Activity.RESULT_OK, Intent().putExtra("bundle_room_dto_id", circle.id))
                } else {
                    viewModel.toggleMute()
                    setResult(Activity.RESULT_OK)
                }
                // The circle's name or intro was edited.
                101 -> result.data?.getParcelableExtra<CircleRoomDto>("bundle_key_result_room_dto")?.let { viewModel.setRoom(it) }
            }
        }.addTo(lifecycleDisposables)
    }
}
