/*
 * Hosts the chat room screen. Companion functions route other screens into a room, either through
 * the sign-in chain and a starter class or through the live top activity. The view model comes
 * from Koin with the intent's room id or user. bindContentView lays out the list; init wires
 * clicks, scrolling, toolbar and input, then calls observeViewModel, whose LiveData observers
 * drive the toolbar, input bar, toasts, gift dialog and closing. The isScrolledToBottom flag is
 * set by the scroll listener and read on each new message; it picks between scrolling and showing
 * the new-message button.
 */
package com.privolor.waveradio.message.chatroom

import app.login.UserRepository as AccountRepository
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.TaskStackBuilder
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.WaveRadioBaseActivity
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.live.admin.liveroom.option.Option
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.util.PreferenceStorage
import app.bindingadapters.KeyboardHelper
import common.LocalizedStrings
import app.bindingadapters.NetworkState
import common.RequestStatus
import common.onScrollToBottom
import common.postOnMainThread
import com.privolor.waveradio.util.scrollToBottom
import databinding.ActivityChatBinding
import app.cashout.LiveDataObserver
import extensions.accountRepository
import app.util.getLocalizedString as string
import app.util.throttleClicks
import app.accountlogin.MainTab
import io.reactivex.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.logDebug
import notice.Notice
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import admin.ui.ProfileRole as ProfileSource
import report.ReportNoticeDialog
import activityresult.ActivityResultData

class ChatRoomActivity : ChatRoomBaseActivity() {
    companion object {
        // The names other screens open a room with.
        fun start(context: Context, chatRoomId: String) = go(context, chatRoomId)

        fun openChat(activity: Activity, userDto: UserDto) = open(activity, userDto)

        fun startChatRoomWithUser(activity: Activity, userDto: UserDto) = open(activity, userDto)

        fun startChatRoomWithDto(activity: Activity, chatRoomDto: ChatRoomDto) = open(activity, chatRoomDto)

        fun startForResult(activity: Activity, chatRoomDto: ChatRoomDto) = open(activity, chatRoomDto)

        /**
         * Builds an intent that carries only a room id, under the key chatRoomId reads;
         * ChatRoomStarter writes the same key on its own.
         */
        internal fun intentOf(context: Context, chatRoomId: String): Intent {
            return Intent(context, ChatRoomActivity::class.java).apply {
                putExtra("bundle_key_chat_room_id", chatRoomId)
            }
        }

        /**
         * Null when the intent has no extras or no room id, as for intents built by
         * UserChatStarter.
         */
        fun chatRoomId(intent: Intent): String? = intent.extras?.getString("bundle_key_chat_room_id")

        fun user(intent: Intent): UserDto? = intent.extras?.getParcelable<UserDto>("bundle_key_user")

        /**
         * Each open variant first runs the sign-in screen and starts the chat only on RESULT_OK;
         * otherwise the returned Observable never emits.
         */
        fun open(activity: Activity, userDto: UserDto): Observable<Any> =
            SignInActivity.open(activity).flatMap(UserChatStarter(activity, userDto))

        fun open(activity: Activity, chatRoomDto: ChatRoomDto): Observable<ActivityResultData> =
            SignInActivity.open(activity).flatMap(ChatRoomStarter(activity, chatRoomDto))

        fun open(activity: Activity, chatRoomId: String): Observable<ActivityResultData> =
            SignInActivity.open(activity).flatMap(ChatRoomIdStarter(activity, chatRoomId))

        /**
         * Opens a room without waiting for a result, either in place through a live top activity
         * or through a fresh task stack.
         */
        fun go(context: Context, chatRoomId: String) {
            (context.applicationContext as WaveApplication).topActivity?.let { activityRef ->
                val currentActivity = activityRef.get()
                // A cleared reference, another activity type or a destroyed activity all fall
                // through to the task stack below.
                if (currentActivity != null &&
                    currentActivity is WaveRadioBaseActivity && !currentActivity.isDestroyed
                ) {
                    SplashActivity.fixMainActivity(currentActivity)
                    currentActivity.openChatRoom(chatRoomId)
                    return
                }
            }

            // The stack holds MainActivity's parents, MainActivity on the CHAT tab, then the room,
            // so Back from the room lands on the chat tab.
            val mainIntent = MainActivity.intentOf(context, MainTab.CHAT, false)
            TaskStackBuilder.create(context)
                .addParentStack(MainActivity::class.java)
                .addNextIntent(mainIntent)
                .addNextIntent(
                    intentOf(context, chatRoomId)
                ).startActivities()
        }
    }

    /**
     * Set in bindContentView; any read before that, as init and observeViewModel do, throws
     * because it is lateinit.
     */
    private lateinit var chatBinding: ActivityChatBinding

    /**
     * Created on first access without locking, so that access must stay on one thread; the room id
     * and user from the intent, either possibly null, go in as Koin parameters.
     */
    internal val viewModel: ChatRoomViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelLazyInit(this, null, null) {
            parametersOf(chatRoomId(intent), user(intent))
        }
    )

    /**
     * Resolved once from the Koin scope under a synchronized lazy; only the report check in the
     * options dialog reads it.
     */
    private val preferenceStorage: PreferenceStorage by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        PreferenceStorageLazyInit(this, null, null)
    )

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun createMessageController(): ChatMessageController {
        return ChatMessageController(
            getKoin().get<AccountRepository>(),
            this,
            ChatMessageController.RoomType.CHAT
        )
    }

    override fun bindContentView() {
        // Setting the view model and lifecycle owner lets layout expressions read its LiveData and
        // pause updates while the screen is stopped.
        chatBinding = ActivityChatBinding.inflate(layoutInflater).also { setContentView(it.root) }.apply {
            vm = viewModel
            lifecycleOwner = this@ChatRoomActivity
        }

        chatBinding.chatRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ChatRoomActivity).apply {
                orientation = RecyclerView.VERTICAL
                // A list shorter than the screen is anchored to the bottom edge instead of the
                // top.
                stackFromEnd = true
            }
            setController(chatMessageController)
            // Reaching the bottom edge asks the view model for more; the controller's loadMore
            // flag comes from messageList below.
            onScrollToBottom {
                viewModel.loadMore()
            }
        }

        chatMessageController.scrollToBottomListener = {
            chatBinding.chatRecyclerView.scrollToBottom()
        }
    }

    override fun init() {
        // The base init runs first; everything below needs chatBinding and chatMessageController,
        // so bindContentView must already have run.
        super.init()
        logDebug("chatMsgController init")

        val chatBinding = this.chatBinding

        // Posted rather than run now, so the keyboard is hidden after the current main-thread
        // work.
        postOnMainThread(action = HideKeyboardAction(chatBinding))

        val onclickRecyclerview: (Pair<ChatMessageController.ClickAction, ChatMessageDto>) -> Unit =
            { (clickType, message) ->
                when (clickType) {
                    ChatMessageController.ClickAction.LongClickText -> {
                        showMessageMenu(message)
                    }

                    ChatMessageController.ClickAction.ClickImage -> {
                        openImage(message)
                    }

                    ChatMessageController.ClickAction.ClickAvatar -> {
                        if (wasKeyboardOpen()) {
                            KeyboardHelper.hideKeyboard(chatBinding.rootConstraintLayout)
                        }
                        // In a group chat an avatar tap opens group settings with the GROUP_CHAT
                        // source, but only if the message has an author and the room has loaded;
                        // otherwise the tap does nothing.
                        if (viewModel.chatRoom.value?.isGroupChatType == true) {
                            if (message.author != null) {
                                viewModel.chatRoom.value?.let {
                                    openGroupChatSetting(
                                        ProfileSource.GROUP_CHAT,
                                        it.id,
                                        message
                                    )
                                }
                            }
                        } else {
                            // In any other room the author's profile opens; messages with no
                            // author ignore the tap.
                            message.author?.let {
                                openUserDetail(it)
                            }
                        }
                    }

                    else -> {}
                }
            }

        chatMessageController.event.subscribeBy(onNext = onclickRecyclerview)
            .addTo(lifecycleDisposables)

        chatBinding.chatRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutMgr = recyclerView.layoutManager as LinearLayoutManager
                // True when the last item is visible. With 20 items, a last visible position of 19
                // gives true. An empty list gives -1 == -1, so it also counts as the bottom.
                isScrolledToBottom = layoutMgr.findLastVisibleItemPosition() == layoutMgr.itemCount - 1
                if (isScrolledToBottom) {
                    // Reaching the bottom hides the button that the newMessage observer shows;
                    // scrolling away does not bring it back.
                    chatBinding.newMessageButton.visibility = View.GONE
                }
            }
        })

        chatBinding.toolbar.apply {
            // The menu is inflated only here; showMenuDisabled and the room observer check its
            // size before touching item 0.
            inflateMenu(R.menu.menu_chat_room)

            setNavigationOnClickListener {
                finish()
            }
        }

        chatBinding.newMessageButton.throttleClicks().subscribe {
            chatBinding.chatRecyclerView.scrollToBottom()
        }.addTo(lifecycleDisposables)

        chatBinding.chatInputView.apply {
            setHint(string("messagepage_dialoguepage_hint_input"))
            sendImageEnabled = true
            // Send gives input feedback and sends the text, SendImageAction picks an image,
            // GiftAction asks for a gift with no message; other actions do nothing.
            chatInputViewState.subscribe { viewState ->
                when (viewState) {
                    is ChatInputView.ChatInputAction.Send -> {
                        inputFeedback.perform()
                        viewModel.sendText(viewState.message)
                    }

                    ChatInputView.ChatInputAction.SendImageAction -> {
                        // Only picks with a non-empty URI reach ImageUriHandler; a new
                        // subscription is made for each tap and added to lifecycleDisposables.
                        pickImage(chatBinding.rootConstraintLayout).filter(IsNonEmptyUri).subscribe(
                            ImageUriHandler(this@ChatRoomActivity)
                        ).addTo(lifecycleDisposables)
                    }

                    ChatInputView.ChatInputAction.GiftAction -> viewModel.showGift(null)

                    else -> {}
                }

                // Set after every action, ignored ones included, so the controller scrolls once
                // its next model build finishes.
                chatMessageController.scrollToButtonAfterModelBuilt = true
            }.addTo(lifecycleDisposables)
        }

        chatBinding.acceptInviteButton.setOnClickListener {
            viewModel.acceptInvite()
        }

        observeViewModel()

        inputPanel.dispatch(InitPanelEvent)
    }

    /**
     * Registers every observer with this activity as lifecycle owner, so each runs only while the
     * screen is started and is removed on destroy.
     */
    fun observeViewModel() {
        val chatBinding = this.chatBinding
        viewModel.run {
            chatRoom.observe(
                this@ChatRoomActivity,
                FunctionObserver(ChatRoomDtoObserver(chatBinding, this@ChatRoomActivity, this))
            )

            messageList.observe(this@ChatRoomActivity, FunctionObserver { (items, hasMore) ->
                chatMessageController.setData(items)
                chatMessageController.loadMore = hasMore
            })

            // At the bottom the list follows the new message; otherwise the button appears and the
            // reader's position is kept.
            newMessage.observe(this@ChatRoomActivity, FunctionObserver { _: Unit ->
                if (isScrolledToBottom) {
                    chatBinding.chatRecyclerView.scrollToBottom()
                } else {
                    chatBinding.newMessageButton.visibility = View.VISIBLE
                }
            })

            closeChat.observe(this@ChatRoomActivity, FunctionObserver { _: Unit ->
                // リストのスクロールをトリガーする
                chatMessageController.scrollToButtonAfterModelBuilt = true
                // Disables the menu item and hides send and gift, but only when the menu has
                // items.
                showMenuDisabled(chatBinding)
            })

            loadState.observe(this@ChatRoomActivity, FunctionObserver { state: NetworkState ->
                when (state.status) {
                    // A failed load toasts a general error and closes the screen; other statuses
                    // are ignored.
                    RequestStatus.FAILED -> {
                        showMessage(Notice.Toast.Text(string("error_general_content")))
                        finish()
                    }
                    else -> {}
                }
            })

            sendTextState.observe(this@ChatRoomActivity, FunctionObserver { state: NetworkState ->
                state.showIfMessage()
            })

            sendImageState.observe(this@ChatRoomActivity, FunctionObserver { state: NetworkState ->
                state.showIfMessage()
            })

            // The block's outcome comes as the leave state; the view model reports a done call as successEmpty.
            leaveState.observe(this@ChatRoomActivity, FunctionObserver { state: NetworkState ->
                if (state == NetworkState.successEmpty()) {
                    finish()
                    showMessage(Notice.Toast.Text(string("toast_blocked")))
                }
            })

            reportState.observe(this@ChatRoomActivity, FunctionObserver { state: NetworkState ->
                if (state == NetworkState.successEmpty()) {
                    // Only the empty success shows the reported toast; any other state shows
                    // nothing.
                    showMessage(Notice.Toast.Text(string("toast_reported")))
                }
            })

            reviewStatus.observe(this@ChatRoomActivity, FunctionObserver { status: ReviewStatus ->
                handleReviewStatus(status)
            })

            // Both title and partner write the toolbar title, so whichever emits later is what
            // shows.
            title.observe(
                this@ChatRoomActivity,
                FunctionObserver(TitleObserver(chatBinding))
            )

            partner.observe(
                this@ChatRoomActivity,
                FunctionObserver(UserTitleObserver(chatBinding, this@ChatRoomActivity))
            )

            chatRoomType.observe(
                this@ChatRoomActivity,
                FunctionObserver(GiftButtonObserver(chatBinding))
            )

            // General, null or any other action shows the input; OneWay closes the input panel and
            // hides the input view.
            action.observe(this@ChatRoomActivity, FunctionObserver { chatAction: ChatRoomDto.Action? ->
                val inputVisible = when (chatAction) {
                    ChatRoomDto.Action.General -> true
                    ChatRoomDto.Action.OneWay -> {
                        inputPanel.close()
                        false
                    }
                    else -> true
                }
                chatBinding.chatInputView.visibility = if (inputVisible) View.VISIBLE else View.GONE
            })

            giftDialogRequest.observe(this@ChatRoomActivity, FunctionObserver { request: GiftDialogRequest ->
                showChatRoomDialog(
                    request.chatRoom,
                    request.message
                )
            })

            targetUser.observe(
                this@ChatRoomActivity,
                FunctionObserver(ChatInputNameObserver(chatBinding))
            )
        }
    }

    /**
     * Toasts only when the state equals NetworkState.error built from its own message and that
     * message is non-null; every other state shows nothing.
     */
    private fun NetworkState.showIfMessage() {
        val message = this.message
        if (this == NetworkState.error(message) && message != null) {
            showMessage(Notice.Toast.Text(message))
        }
    }

    internal fun showMenuDisabled(chatBinding: ActivityChatBinding) {
        // With no menu items nothing changes, not even the input bar.
        if (chatBinding.toolbar.menu.size() > 0) {
            chatBinding.toolbar.menu.getItem(0).isEnabled = false
            chatBinding.chatInputView.hideSendAndGift()
        }
    }

    private fun showChatRoomDialog(
        chatRoomDto: ChatRoomDto?,
        messageDto: ChatMessageDto?
    ) {
        // Dismisses the earlier gift dialog before the reference is replaced, so it is not left
        // open.
        dialogFragment?.dismiss()
        // A gift from the input goes to the partner of the one-to-one room.
        dialogFragment = GiftDialogWrapperFragment.newInstance(
            chatRoomDto,
            messageDto,
            messageDto?.author ?: viewModel.partner.value
        )
        dialogFragment?.showIfNeeded(supportFragmentManager)
    }

    /**
     * Built on first use and then reused, so showOptionsDialog checks isShowing on the same
     * instance.
     */
    private val optionsDialog by lazy {
        // Sorted once; setItems and the click lookup both use this sorted list, so the tapped
        // index maps to the right option.
        val options = listOf(
            Option.Report(),
            Option.ReportContent(),
            Option.Block()
        ).sortedWith(OptionComparator)

        AlertDialog.Builder(this)
            .setItems(options.map { string(it.title) }.toTypedArray()) { _, which ->
                val option = options[which]
                when (option) {
                    is Option.Report,
                    is Option.ReportContent -> {
                        // If isStreamerRegionAtJapan holds and isJpDmPolicySeen is false, the
                        // notice shows first and OptionConfirmHandler reports only on Confirm;
                        // otherwise the report goes straight through. A missing repository or user
                        // counts as false.
                        val japan =
                            (accountRepository()?.currentUser?.isStreamerRegionAtJapan() == true)
                        if (japan && !preferenceStorage.isJpDmPolicySeen()) {
                            ReportNoticeDialog.newInstance(this)
                                .showForResult(supportFragmentManager)
                                .subscribe(OptionConfirmHandler(this))
                                .addTo(lifecycleDisposables)
                        } else {
                            viewModel.report()
                        }
                    }

                    is Option.Block -> {
                        // OneWay rooms refuse blocking with a toast instead of calling block.
                        if (viewModel.action.value ==
                            ChatRoomDto.Action.OneWay
                        ) {
                            showMessage(
                                Notice.Toast.Text(LocalizedStrings.get(this, "toast_cantblockofficialaccount"))
                            )
                        } else {
                            viewModel.block()
                        }
                    }

                    else -> {}
                }
            }.setNegativeButton(string("btn_cancel")) { _, _ ->
            }
            .create()
    }

    internal fun showOptionsDialog() {
        if (optionsDialog.isShowing) {
            return
        }

        optionsDialog.show()
    }
}
