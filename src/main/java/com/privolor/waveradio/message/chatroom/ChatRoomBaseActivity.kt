/*
 * Serves as the shared base for chat screens. onCreate calls init, which gets the message
 * controller from the subclass hook, binds the views, starts tracking keyboard visibility and sets
 * up the image viewer. onDestroy undoes the keyboard listener and the viewer and clears the
 * screen's subscriptions before calling super. Subclasses supply createMessageController and
 * bindContentView. The protected helpers copy message text, open profiles or a profile dialog,
 * open image messages in the viewer, and bridge image picking from RxJava 2 to RxJava 3. Several
 * one-line methods near the end only forward to these helpers under other names.
 */
package com.privolor.waveradio.message.chatroom

import io.reactivex.Observable
import analytics.ChatDataHolder
import app.analytics2.FirebaseEventLogger
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.playlist.PlaylistActivity
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import logging.Logger
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.koin.android.ext.android.get
import admin.ui.ProfileFragment
import admin.ui.ProfileRole
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.saveMedia
import notice.Notice

abstract class ChatRoomBaseActivity : ImagePickerFragment(), ImageViewerLauncher {
    /**
     * Backing storage for the viewer property that ImageViewerLauncher requires; both its getter
     * and setter go through this field.
     */
    private var mentionHandler: ImageViewer? = null

    override var viewer: ImageViewer?
        get() = mentionHandler
        set(value) {
            mentionHandler = value
        }

    private var profileDialog: ProfileFragment? = null

    protected var giftDialog: GiftDialogWrapperFragment? = null

    /**
     * Handle from the keyboard listener registration; it stays null until registerKeyboardEvents
     * runs, so the safe call in unregisterKeyboardEvents skips it then.
     */
    private var keyboardEvent: Unregistrar? = null

    /**
     * Assigned in init during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var chatMessageController: ChatMessageController

    /**
     * Written only by the keyboard listener, which sets it on each open or close.
     */
    protected var keyboardVisible = false
        private set

    /**
     * Lazy, so the clipboard service is looked up on the first copy rather than when the object is
     * built.
     */
    private val clipboardManagerLazy = lazy {
        this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val clipboardManager: ClipboardManager
        get() = clipboardManagerLazy.value

    protected var canReply = true

    protected val chatDataHolder = ChatDataHolder()

    /**
     * Resolved from Koin on the first read of eventLogger; SYNCHRONIZED ensures concurrent first
     * reads share one resolved instance.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<FirebaseEventLogger>()
    }

    protected val eventLogger: FirebaseEventLogger
        get() = viewModelLazy.value

    private fun unregisterKeyboardEvents() {
        Logger.debug("unregisterKeyboardEvent")
        keyboardEvent?.unregister()
    }

    /**
     * Overridable entry point that init calls; by default it returns whatever the subclass's
     * createMessageController builds.
     */
    open fun createChatMessageController(): ChatMessageController = createMessageController()

    open fun initViews() = bindContentView()

    abstract fun createMessageController(): ChatMessageController

    abstract fun bindContentView()

    protected fun registerKeyboardEvents() {
        Logger.debug("registerKeyboardEvent")
        keyboardEvent = KeyboardVisibilityEvent.registerEventListener(this) { isOpen -> keyboardVisible = isOpen }
    }

    fun shareMessage(message: ChatMessageDto) {
        // The message content is parsed as the image URI, and the viewer gets a one-item list with
        // the author's id, or null when there is no author.
        val listOfImageUris = listOf(Uri.parse(message.content))
        launchImageViewer(listOfImageUris, message.author?.id)
    }

    protected fun showReviewStatus(status: ReviewStatus) {
        app.showReviewStatus(this, status)
    }

    protected fun copyMessageText(message: ChatMessageDto) {
        // Copies the raw content, then shows a confirmation toast with the localized
        // "toast_copied" text.
        clipboardManager.setText(message.content)
        showToast(
            ToastEvent.ActionType.DialogParams(
                0,
                getLocalizedString("toast_copied")
            )
        )
    }

    protected fun openUserProfile(user: UserDto) {
        // A deleted user's profile is not opened; the user gets a toast instead.
        if (user.isDeleted) {
            showToast(
                ToastEvent.ActionType.ToastMessage(
                    getLocalizedString("delete_account_profile_toast")
                )
            )
            return
        }
        PlaylistActivity.startWithUser(this, user, true)
    }

    protected fun showProfileDialog(
        state: ProfileRole,
        chatRoomId: String,
        chatMessageDto: ChatMessageDto,
        showMention: Boolean = true
    ) {
        // Any dialog already tracked is dismissed first, so only the newest one stays referenced
        // in profileDialog.
        profileDialog?.dismiss()
        // requireNotNull throws IllegalArgumentException when the message has no author; the gift
        // option is shown only for ProfileRole.GROUP_CHAT.
        val dialog = ProfileFragment.newInstance(
            requireNotNull(chatMessageDto.author).id,
            state,
            showGift = state == ProfileRole.GROUP_CHAT,
            showAdminOption = false,
            chatRoomId = chatRoomId,
            chatMessageDto = chatMessageDto,
            showMention = showMention
        )
        profileDialog = dialog
        dialog.show(supportFragmentManager, null)
    }

    open fun init() {
        // The controller is created before initViews, so view binding can read
        // chatMessageController without hitting the lateinit error.
        chatMessageController = createChatMessageController()
        initViews()
        registerKeyboardEvents()
        initViewer(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    override fun onDestroy() {
        // Cleanup runs before super.onDestroy so the listener, viewer and subscriptions end while
        // the screen still exists.
        unregisterKeyboardEvents()
        releaseViewer()
        // clear disposes every subscription added so far and leaves the composite usable.
        lifecycleDisposables.clear()
        super.onDestroy()
    }

    protected fun pickImageFrom(view: View): Observable<Uri> {
        return saveMedia(view, ImagePickerFragment.PickPhotoConfig(null, false, true, null))
    }

    // What the chat screens built on this base call.

    /** Subscriptions (RxJava 3) that end with the screen. */
    val lifecycleDisposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /** Lets RxJava 2 subscriptions end with the screen as well. */
    protected fun io.reactivex.disposables.Disposable.addTo(composite: io.reactivex.rxjava3.disposables.CompositeDisposable) =
        also { composite.add(io.reactivex.rxjava3.disposables.Disposable.fromAction(it::dispose)) }

    /**
     * The InputPanel is built from the window's decor view on first access.
     */
    val inputPanel by lazy { InputPanel(window.decorView) }

    protected val inputFeedback by lazy { InputFeedback(window.decorView) }

    /**
     * Public flag, true by default; it is not read or written anywhere in this class.
     */
    var isScrolledToBottom = true

    protected var dialogFragment: GiftDialogWrapperFragment?
        get() = giftDialog
        set(value) {
            giftDialog = value
        }

    protected fun wasKeyboardOpen() = keyboardVisible

    fun openUserDetail(user: UserDto) = openUserProfile(user)

    protected fun openImage(message: ChatMessageDto) = shareMessage(message)

    protected fun showMessageMenu(message: ChatMessageDto) = copyMessageText(message)

    protected fun openGroupChatSetting(state: ProfileRole, chatRoomId: String, message: ChatMessageDto) =
        showProfileDialog(state, chatRoomId, message)

    protected fun handleReviewStatus(status: ReviewStatus) = showReviewStatus(status)

    /**
     * Only Notice.Toast.Text is shown; every other notice is ignored.
     */
    fun showMessage(notice: Notice) {
        if (notice is Notice.Toast.Text) showToast(ToastEvent.ActionType.ToastMessage(notice.text))
    }

    /** The picked image, or an empty Uri when the pick was cancelled. */
    protected fun pickImage(view: View): io.reactivex.rxjava3.core.Observable<Uri> =
        io.reactivex.rxjava3.core.Observable.fromPublisher(pickImageFrom(view).toFlowable(io.reactivex.BackpressureStrategy.BUFFER))
}
