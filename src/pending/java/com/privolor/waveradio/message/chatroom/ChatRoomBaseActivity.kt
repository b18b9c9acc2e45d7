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

/**
 * Base for chat screens: builds the message controller, views, keyboard listener and image viewer
 * in that order on create.
 */
abstract class ChatRoomBaseActivity : ImagePickerFragment(), ImageViewerLauncher {
    private var mentionHandler: ImageViewer? = null

    /**
     * Backed by mentionHandler so initViewer and releaseViewer can swap the viewer in and out.
     */
    override var viewer: ImageViewer?
        get() = mentionHandler
        set(value) {
            mentionHandler = value
        }

    private var profileDialog: ProfileFragment? = null

    protected var giftDialog: GiftDialogWrapperFragment? = null

    private var keyboardEvent: Unregistrar? = null

    protected lateinit var chatMessageController: ChatMessageController

    /**
     * Updated only by the keyboard listener; subclasses may read it but never set it.
     */
    protected var keyboardVisible = false
        private set

    /**
     * Resolved on first copy, so screens that never copy never look up the clipboard service.
     */
    private val clipboardManagerLazy = lazy {
        this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val clipboardManager: ClipboardManager
        get() = clipboardManagerLazy.value

    protected var canReply = true

    protected val chatDataHolder = ChatDataHolder()

    /**
     * Fetched from Koin on first access; SYNCHRONIZED keeps one instance if threads race.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<FirebaseEventLogger>()
    }

    protected val viewModel: FirebaseEventLogger
        get() = viewModelLazy.value

    private fun unregisterKeyboardEvents() {
        Logger.debug("unregisterKeyboardEvent")
        // Safe-call because the listener may never have been registered if init failed early.
        keyboardEvent?.unregister()
    }

    abstract fun createChatMessageController(): ChatMessageController

    abstract fun initViews()

    protected fun registerKeyboardEvents() {
        Logger.debug("registerKeyboardEvent")
        keyboardEvent = KeyboardVisibilityEvent.registerEventListener(this) { isOpen -> keyboardVisible = isOpen }
    }

    fun shareMessage(message: ChatMessageDto) {
        // The message content is treated as an image URI, so this only suits image messages.
        val listOfImageUris = listOf(Uri.parse(message.content))
        showImages(listOfImageUris, message.author?.id)
    }

    protected fun showReviewStatus(status: ReviewStatus) {
        app.showReviewStatus(this, status)
    }

    protected fun copyMessageText(message: ChatMessageDto) {
        clipboardManager.setText(message.content)
        showToast(
            ToastEvent.ActionType.DialogParams(
                0,
                getLocalizedString("toast_copied")
            )
        )
    }

    protected fun openUserProfile(user: UserDto) {
        // Deleted accounts get a toast instead of a profile screen.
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
        // Dismisses any open profile dialog first so two never stack.
        profileDialog?.dismiss()
        val dialog = ProfileFragment.newInstance(
            requireNotNull(chatMessageDto.author).id,
            state,
            displayUserStreamLink = state == ProfileRole.GROUP_CHAT,
            isFromLive = false,
            chatRoomId = chatRoomId,
            message = chatMessageDto,
            showMention = showMention
        )
        profileDialog = dialog
        dialog?.show(supportFragmentManager)
    }

    fun init() {
        // Controller must exist before initViews, which may bind views to it.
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
        // Listener and viewer are released before super so they do not outlive the activity.
        unregisterKeyboardEvents()
        releaseViewer()
        super.onDestroy()
    }

    protected fun pickImageFrom(view: View): Observable<Uri> {
        return saveMedia(view, ImagePickerFragment.PickPhotoConfig(null, false, true, null))
    }
}
