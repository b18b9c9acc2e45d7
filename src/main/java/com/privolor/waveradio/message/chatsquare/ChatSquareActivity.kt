/*
 * Shows a chat square screen. It reads a ChatSquareDto from the launching intent, hands it to
 * ChatViewModel, and renders the view model's message lists through a ChatMessageController on an
 * Epoxy recycler that stacks from the end. A new list is applied at once only while the user is at
 * the bottom. Otherwise it is held in a field until the new-message button is tapped. Controller
 * clicks open an author's playlist or copy a message's text, and view model events drive the
 * login, purchase, charge and announcement flows. Every Rx subscription here is added to
 * disposables, and the keyboard listener registered in onCreate is unregistered in onDestroy.
 */
package com.privolor.waveradio.message.chatsquare

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.privolor.waveradio.BaseActivity
import com.privolor.waveradio.R
import app.analytics2.FirebaseEventLogger
import com.privolor.waveradio.analytics.ChatInputStateHolder
import com.privolor.waveradio.analytics.ScreenViewEvent
import com.privolor.waveradio.databinding.ChatSquareBinding
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.chatsquare.ChatSquareDto
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.message.chatroom.ChatMessageController
import com.privolor.waveradio.playlist.PlaylistActivity
import app.login.UserRepository as MeRepository
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.util.LoadState
import com.privolor.waveradio.util.LoadStatus
import com.privolor.waveradio.util.AnnouncementDialogs
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.ViewAnimator
import com.privolor.waveradio.util.scrollToBottom
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import com.privolor.waveradio.util.ext.EventObserver
import com.jakewharton.rxbinding3.view.clicks
import com.privolor.waveradio.billing.BillingController
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.time.Instant
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatSquareActivity : BaseActivity() {

    /**
     * Latest list received while the user was scrolled away from the bottom; each newer list
     * replaces it, and it reaches the controller only through the new-message button.
     */
    private var messages: List<com.privolor.waveradio.message.chatroom.ChatMessageItemModel> = emptyList()
    private val viewModel by viewModel<ChatViewModel>()
    private val preferenceStorage by inject<PreferenceStorage>()
    /**
     * Starts true so the first list from the view model is shown immediately; the scroll listener
     * recomputes it on every scroll.
     */
    private var scrolledToBottom = true
    private var chatSquare: ChatSquareDto? = null
    private val analyticsTracker by inject<FirebaseEventLogger>()
    /**
     * Written by the keyboard visibility listener and read only by the avatar click handler.
     */
    private var keyboardVisible = false
    private var keyboardListener: net.yslibrary.android.keyboardvisibilityevent.Unregistrar? = null
    /**
     * Its track() is called just before each message is handed to the view model.
     */
    private val inputStateHolder = ChatInputStateHolder()

    private lateinit var chatMessageController: ChatMessageController

    /**
     * Assigned as the last step of onCreate, so the long-click handler relies on clicks arriving
     * only after onCreate has returned.
     */
    private lateinit var clipboard: ClipboardManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsTracker.logAnalyticEvent(ScreenViewEvent("wave_chat_square"))
        val meRepository by inject<MeRepository>()
        // Built before the binding so the recycler below can be given it as its controller.
        chatMessageController = ChatMessageController(meRepository, this, ChatMessageController.RoomType.CHAT)
        chatMessageController.shouldShowNameOnOther = true
        chatMessageController.shouldShowDate = false

        // Setting lifecycleOwner lets LiveData used in the layout binding update the views.
        val binding = DataBindingUtil.setContentView<ChatSquareBinding>(this, R.layout.activity_chat_square).apply {
            this.viewModel = this@ChatSquareActivity.viewModel
            lifecycleOwner = this@ChatSquareActivity
        }
        binding.chatRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ChatSquareActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
                // Anchors items to the bottom, so a short list sits above the input and the newest
                // message is last.
                stackFromEnd = true
            }
            setController(chatMessageController)
        }

        registerKeyboardListener()

        // The controller's event stream carries an action paired with a message; only avatar
        // clicks pass, mapped to the message itself.
        chatMessageController.event.filter { it.first == ChatMessageController.ClickAction.ClickAvatar }.map { it.second }.subscribe {

            if (this.keyboardVisible) {
                // Layout changes of the root are animated only while the soft keyboard is showing.
                ViewAnimator.animateLayoutChanges(findViewById<ConstraintLayout>(R.id.rootConstraintLayout))
            }

            // Messages without an author cannot open the author's playlist.
            if (it.author != null) {
                PlaylistActivity.start(
                    context = this,
                    item = it.author
                )
            }
        }.addTo(disposables)

        chatMessageController.event.filter { it.first == ChatMessageController.ClickAction.LongClickText }.map { it.second }.subscribe {
            // Uses the clipboard assigned at the end of onCreate.
            clipboard.text = it.content
            Toast.makeText(this, R.string.toast_copied, Toast.LENGTH_SHORT).show()
        }.addTo(disposables)

        findViewById<EpoxyRecyclerView>(R.id.chatRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // For example, with 20 items and item 19 visible this is true, while with item 17
                // last it is false; an empty list gives -1 == -1, which is also true.
                scrolledToBottom = layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1
                // Reaching the bottom only hides the button; the stored list is not applied here.
                if (scrolledToBottom == true) {
                    findViewById<Button>(R.id.newMessageButton).visibility = View.GONE
                }
            }
        })

        // If the intent has no chat square, the Single errors and the screen closes; otherwise the
        // DTO is kept and passed to the view model.
        getChatSquareSingle()
            .subscribeBy(
                onError = { finish() },
                onSuccess = {
                    chatSquare = it
                    viewModel.createChatSquare(it)
                }
            ).addTo(disposables)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        findViewById<Button>(R.id.newMessageButton).clicks().subscribe {
            // Applies the held list, then posts the scroll to the bottom 500 ms later, as
            // observeViewModel does.
            chatMessageController.setData(messages)
            findViewById<EpoxyRecyclerView>(R.id.chatRecyclerView).postDelayed(
                {
                    findViewById<EpoxyRecyclerView>(R.id.chatRecyclerView).scrollToBottom()
                },
                500L
            )
        }.addTo(disposables)

        // Only Send actions are acted on; any other input action is ignored.
        findViewById<ChatInputView>(R.id.chatInputView).chatInputViewState
            .subscribe {
                when (it) {
                    is ChatInputView.ChatInputAction.Send -> {
                        inputStateHolder.track()
                        viewModel.sendMessage(it.message)
                    }
                    else -> Unit
                }
            }.addTo(disposables)

        observeViewModel()
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * The keyboard listener is removed before the superclass teardown runs.
     */
    override fun onDestroy() {
        unregisterKeyboardListener()
        super.onDestroy()
    }

    /**
     * Turns the nullable intent extra into a Single, so a missing extra becomes an error instead
     * of a null.
     */
    private fun getChatSquareSingle(): Single<ChatSquareDto> = getChatSquareFromIntent(intent)?.let { Single.just(it) }
        ?: Single.error(Throwable("there no data to launch chat room"))

    /**
     * Starts sign-in. On RESULT_OK it asks the view model for a block check, whose result arrives
     * through checkBlockedLoadState. Other result codes do nothing, and a stream error shows a
     * toast.
     */
    private fun requireLogin() {
        SignInActivity.startForResult(this)
            .subscribeBy(
                onError = { Toast.makeText(this, R.string.toast_loginerror, Toast.LENGTH_SHORT).show() }
            ) {
                if (it.resultCode == Activity.RESULT_OK) {
                    viewModel.isBlocked()
                }
            }
            .addTo(disposables)
    }

    /**
     * The returned handle is kept so unregisterKeyboardListener can remove it.
     */
    private fun registerKeyboardListener() {
        timber.log.Timber.d("registerKeyboardEvent")
        keyboardListener = net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.registerEventListener(this, object : net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                keyboardVisible = isOpen
            }
        })
    }

    private fun observeViewModel() {
        // The second component of each event is ignored; only the message list is used.
        viewModel.chatMessages.observe(
            this,
            EventObserver { (messages, _) ->
                if (scrolledToBottom) {
                    // At the bottom the list goes straight to the controller, and the view is
                    // scrolled down after 500 ms.
                    chatMessageController.setData(messages)
                    chatRecyclerView().postDelayed(
                        { findViewById<EpoxyRecyclerView>(R.id.chatRecyclerView).scrollToBottom() }, 500L
                    )
                } else {
                    // Away from the bottom the list is only stored, and the button invites the
                    // user to load it.
                    this.messages = messages
                    findViewById<Button>(R.id.newMessageButton).visibility = View.VISIBLE
                }
            }
        )

        viewModel.getChatMessageLoadState.observe(
            this,
            Observer {
                // A failed message load shows a general error announcement and closes the screen;
                // other statuses are ignored.
                if (it.status == LoadStatus.FAILED) {
                    AnnouncementDialogs.showAnnouncement(this, AnnouncementDialogs.Config.NotificationConfig(R.string.error_general_content)).show()
                    finish()
                }
            }
        )

        viewModel.sendMessageLoadState.observe(
            this,
            Observer {
                // the outcome of this comparison is not acted upon
                if (it == LoadState.success()) {
                }
            }
        )

        viewModel.checkBlockedLoadState.observe(
            this,
            Observer {
                // a finished block check means the current user is blocked
                if (it == LoadState.success()) {
                    finish()
                    Toast.makeText(this, R.string.toast_blocked, Toast.LENGTH_SHORT).show()
                }
            }
        )

        viewModel.chatSquareEvent.observe(
            this,
            Observer {
                // Each ChatSquareEvent type maps to one UI reaction.
                when (it) {
                    ChatSquareEvent.RequireLogin -> requireLogin()
                    is ChatSquareEvent.CountLeft -> {
                        // The hint is formatted from the event's string resource with countLeft as
                        // its argument.
                        findViewById<ChatInputView>(R.id.chatInputView).setHint(getString(it.string, it.countLeft))
                    }
                    ChatSquareEvent.RequirePurchase -> showPurchaseDialog()
                    ChatSquareEvent.RequireCharge -> showChargeDialog()
                    is ChatSquareEvent.Message -> AnnouncementDialogs.showAnnouncement(this, it.config).show()
                }
            }
        )
    }

    /**
     * Offers a charge choice with OK and cancel buttons and no title. Confirm records true in the
     * view model and stores the current epoch millis as the charge cancel time. Skip records false
     * and resets that time to 0. Any other result is ignored.
     */
    private fun showChargeDialog() {
        val message = getString(R.string.chatsquare_popup_charge_content)
        val confirm = getString(R.string.btn_ok)
        val cancel = getString(R.string.btn_cancel)
        val config = GeneralAnnouncementDialogFragment.Companion.Config(
            imageResId = R.drawable.img_status_messagelimit,
            title = "",
            content = message,
            okButtonText = confirm,
            enableSkipButton = true,
            skipButtonText = cancel
        )
        val dialog = GeneralAnnouncementDialogFragment.newInstance(config)

        dialog.showForResult(supportFragmentManager)
            .subscribe { result ->
                when (result) {
                    GeneralAnnouncementDialogFragment.Action.ConfirmAction -> {
                        viewModel.setChargeSelection(true)
                        preferenceStorage.setChargeCancelTimeMilli(Instant.now().toEpochMilli())
                    }
                    GeneralAnnouncementDialogFragment.Action.SkipAction -> {
                        viewModel.setChargeSelection(false)
                        preferenceStorage.setChargeCancelTimeMilli(0L)
                    }
                }
            }
            .addTo(disposables)
    }

    /**
     * Runs the billing purchase flow, and a success announcement appears only when the result
     * carries no error. Errors from the stream itself are swallowed.
     */
    private fun showPurchaseDialog() {
        BillingController
            .purchaseThenShowResult(this, supportFragmentManager)
            .subscribeBy(
                onError = { }
            ) {
                if (it.error == null) {
                    AnnouncementDialogs.showAnnouncement(
                        this,
                        AnnouncementDialogs.Config.IconNotificationConfig(
                            R.drawable.ic_toast_add_success,
                            R.string.points_toast_purchase_done
                        )
                    ).show()
                }
            }
            .addTo(disposables)
    }

    private fun unregisterKeyboardListener() {
        timber.log.Timber.d("unregisterKeyboardEvent")
        // The safe call covers the case where no listener was registered.
        keyboardListener?.unregister()
    }

    /**
     * Looks the view up on each call; nothing is cached.
     */
    private fun chatRecyclerView() = findViewById<EpoxyRecyclerView>(R.id.chatRecyclerView)

    companion object {
        // Reads the parcelable stored under the chat square key, and returns null when the intent
        // has no extras or lacks that key.
        fun getChatSquareFromIntent(intent: Intent): ChatSquareDto? {
            return intent.extras?.getParcelable("bundle_key_chat_square")
        }
    }
}
