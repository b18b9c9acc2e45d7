/*
 * Runs the interactive layer of a live room: a comment feed, stickers placed with ConstraintSet,
 * heart and avatar balloons for like counts, a hotkey bar, dialogs, and a screenshot taken when
 * the device is shaken. New comments enter through addComingComments, which calls
 * showStickToBottom when the list already shows its last item or is empty, and showPending
 * otherwise. pendingComments and stickToBottom are shared by the two PublishSubjects,
 * onActionClick, onLastItemBind, onItemSizeChanged and replaceComments, and each of them reads or
 * resets the pair. onViewCreated must run first, because it subscribes the subjects and assigns
 * the lateinit clipboard. Shake listening is registered in onResume, removed in onPause and
 * stopped in onDestroyView.
 */
package q5

import app.live.room.LiveRoomFragment
import I6.HotKeyConfig
import app.ui.toolbar.HotKeyItem
import app.bindingadapters.StringResolver
import app.bindingadapters.animateMove
import N7.saveToGallery
import app.bindingadapters.scrollToEnd
import N7.setOnThrottledClickListener
import app.adapter.items.MultiTypeAdapter
import bullet.ListItem
import bullet.TopicIconView
import T5.TopicIconView.TopicItem
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import app.purchase.PurchaseWaveBeeDialog
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.privolor.waveradio.ImagePickerFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.collections.gift.model.CollectionTarget
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UploadImageSourceBy
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.dto.live.BalloonAnimateData
import com.privolor.waveradio.dto.live.HeartAnimateConfig
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.dto.pubnub.LiveComment
import com.privolor.waveradio.live.view.CarouselAnimationView
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.view.message.LiveMessageItem
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.SwipeUpDetectorLayout
import com.privolor.waveradio.util.customview.WavePhysicsFrameLayout
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import app.util.disposeComposeOnDestroy
import app.util.distinctLikers
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.loadCircleImage
import app.util.requestPermissions
import logging.Logger
import app.di.ImageLoader
import toast.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.display.DisplayUtil
import sensor.shake.ShakeDetector
import sensor.shake.ShakeManager
import app.BaseFragment
import app.show
import app.analytics2.LiveRoomSendMessageEvent
import app.analytics2.LiveRoomSendMessageType

open class BaseInteractiveFragment : BaseFragment(), ImageViewerLauncher {
    /**
     * Each value says whether the feed should follow the bottom. true scrolls to the end and hides
     * the action button, false shows the button. showPending pushes false and onItemSizeChanged
     * pushes the current stickToBottom.
     */
    private var pendingVisibilitySubject : PublishSubject<Boolean> = PublishSubject.create()
    /**
     * onLastItemBind emits pendingComments here, and the subscriber in observeStreams loads them
     * on the main thread and clears them.
     */
    private var commentSubject = PublishSubject.create<List<LiveMessageItem<*>>>()
    /**
     * Holds the newest batch that has not been shown yet. Each assignment replaces the whole list
     * and never appends to it, so a flush shows only the latest batch.
     */
    private var pendingComments: List<LiveMessageItem<*>> = emptyList()
    /**
     * Set true by showStickToBottom, onActionClick, onLastItemBind and the commentSubject
     * subscriber, and false only by showPending.
     */
    private var stickToBottom = false
    protected val preferenceStorage: PreferenceStorage by inject()

    /**
     * Each of these getters calls findViewById on the current view at every access. They return
     * null before the view exists and after it is destroyed, so every caller uses them
     * null-safely.
     */
    private val actionButton: Button?
        get() = view?.findViewById(R.id.actionButton)
    private val commentList: RecyclerView?
        get() = view?.findViewById(R.id.commentList)
    /**
     * Null until setupCommentList assigns an adapter, or when the adapter is not a
     * MultiTypeAdapter. In either case the setItems calls are skipped.
     */
    private val commentAdapter: MultiTypeAdapter?
        get() = commentList?.adapter as? MultiTypeAdapter
    private val rootLayout: ConstraintLayout?
        get() = view?.findViewById(R.id.rootLayout)
    protected val swipeLayout: SwipeUpDetectorLayout?
        get() = view?.findViewById(R.id.swipeLayout)
    private val bottomAnchor: View?
        get() = view?.findViewById(R.id.bottomAnchor)
    private val backgroundImage: ImageView?
        get() = view?.findViewById(R.id.imageBg)
    private val backgroundView: View?
        get() = view?.findViewById(R.id.viewBg)
    private val guideline: Guideline?
        get() = view?.findViewById(R.id.guideline)
    private val headerGroup: Group?
        get() = view?.findViewById(R.id.headerGroup)
    private val carouselView: CarouselAnimationView?
        get() = view?.findViewById(R.id.carouselView)
    private val titleContainer: FrameLayout?
        get() = view?.findViewById(R.id.titleContainer)
    private val titleText: TextView?
        get() = view?.findViewById(R.id.titleText)
    private val hotkeyView: ComposeView?
        get() = view?.findViewById(R.id.hotkeyView)
    protected val closeImage: ImageView?
        get() = view?.findViewById(R.id.closeImage)
    /**
     * Assigned in onViewCreated. Calling copyComment earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clipboard: ClipboardManager

    private var announcementDialog: GeneralAnnouncementDialogFragment? = null

    private val dismissAction: () -> Unit = {}
    /**
     * Defaults to a no-op. setCloseInitial reads it once during onViewCreated, so an override must
     * already be usable at that point.
     */
    open val dismissCallback: () -> Unit get() = dismissAction

    /**
     * Feeds the title carousel. data exposes the private list itself, so showCarouselItem edits
     * the carousel's contents in place.
     */
    protected val carouselAdapter : ListItem<TopicIconView, TopicItem> = object : ListItem<TopicIconView, TopicItem> {
        private val list = mutableListOf<TopicItem>()
        override val data: MutableList<TopicItem> get() = list
        override val itemKey: Long
            get() = 300L

        override fun createItemView(): TopicIconView =
            requireContext().let { TopicIconView(it) }
        override val itemCount: Int get() = DisplayUtil.dpToPx(24)

        override fun bindView(view: View, position: Int) {
            (getItemView(view))?.bind(data[position])
        }
        override val itemId: Long get() = 6000L
    }

    /**
     * Carries shake events to observeClicks, where they are throttled before a capture runs.
     */
    private val clickSubject = PublishSubject.create<Unit>()

    // Shaking the device triggers a screenshot when no other fragment is shown on top.
    private val tickListener = object : ShakeDetector.ShakeListener {
        override fun onShakeStarted() {
        }

        // Fires only when the parent manager holds nothing but Glide request-manager fragments and
        // BaseInteractiveFragments, the child manager holds only request-manager fragments, and
        // this fragment is resumed. An open dialog or sheet therefore blocks the screenshot. The
        // catch absorbs the IllegalStateException that parentFragmentManager throws when the
        // fragment is not attached.
        override fun onShaking() {
            try {
                if (parentFragmentManager.fragments.filterNot {
                        it is SupportRequestManagerFragment || it is BaseInteractiveFragment
                    }.isEmpty() && childFragmentManager.fragments.filterNot {
                        it is SupportRequestManagerFragment
                    }.isEmpty() && isResumed) {
                    clickSubject.onNext(Unit)
                }
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * throttleFirst passes the first shake in each two-second window and drops the rest. Shakes at
     * 0 s, 0.5 s and 1.9 s give one capture, and another at 2.1 s gives a second one. The capture
     * is skipped when rootLayout is gone.
     */
    private fun observeClicks() {
        clickSubject
            .throttleFirst(2000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Logger.logException(it) },
                onNext = {
                    if (rootLayout == null) return@subscribeBy
                    captureLayout(requireNotNull(rootLayout))
                }
            ).addTo(disposables)

        // Only starts the manager here; the listener itself is added in onResume.
        ShakeManager.getInstance().run {
            start(requireContext())
        }
    }

    private fun observeStreams() {
        // Works like onActionClick: it loads the batch, hides the button, sets stickToBottom and
        // clears pendingComments.
        commentSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Logger.logException(it) },
                onNext = {
                    actionButton?.visibility = View.GONE
                    stickToBottom = true
                    commentAdapter?.setItems(it, false)
                    pendingComments = emptyList()
                }
            ).addTo(disposables)
        pendingVisibilitySubject.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    try {
                        // The scroll is skipped while a smooth scroll is running, so that scroll
                        // is left to finish.
                        if (it) {
                            val layoutManager = (commentList?.layoutManager as? LinearLayoutManager)
                            if (layoutManager?.isSmoothScrolling != true) {
                                commentList?.scrollToEnd()
                            }
                            actionButton?.visibility = View.GONE
                        } else {
                            actionButton?.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                }
            ).addTo(disposables)
        // The listener is attached only if the button exists when onViewCreated runs.
        actionButton?.setOnClickListener {
            onActionClick(it)
        }
    }

    /**
     * Flushes the held batch. setItems replaces the adapter contents with pendingComments and then
     * clears it.
     */
    private fun onActionClick(view: View) {
        actionButton?.visibility = View.GONE
        stickToBottom = true
        commentAdapter?.setItems(pendingComments, false)
        pendingComments = emptyList()
    }

    /**
     * Does nothing if any of the three views is missing. Video mode hides the image and the
     * overlay view and shows the header group; any other mode does the reverse.
     */
    fun updateBackground(live: LiveDto) {
        val imageView = backgroundImage ?: return
        val bgView = backgroundView ?: return
        val group = headerGroup ?: return
        if (live.isVideoMode) {
            imageView.visibility = View.GONE
            bgView.visibility = View.GONE
            group.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.VISIBLE
            bgView.visibility = View.VISIBLE
            bgView.setBackgroundResource(2131099929)
            group.visibility = View.GONE
            // An empty URL string takes the else branch, which shows the bundled overlay drawable.
            // The same drawable is used as the placeholder and the error image.
            if (live.backgroundImageUrl().toString().isNotEmpty()) {
                // PREFER_RGB_565 decodes at 2 bytes per pixel instead of the 4 bytes of ARGB_8888,
                // trading alpha and colour depth for memory.
                ImageLoader.with(imageView)
                    .load(live.backgroundImageUrl())
                    .format(DecodeFormat.PREFER_RGB_565)
                    .error(R.drawable.bg_room_overlay)
                    .placeholder(R.drawable.bg_room_overlay)
                    .centerCrop()
                    .into(imageView)
            } else {
                imageView.setImageResource(R.drawable.bg_room_overlay)
            }
        }

    }

    /**
     * A stored position is animated to only when the mode is not AgoraOnline and both coordinates
     * are non-negative. Otherwise the sticker is pinned below constraintView, with their end edges
     * aligned.
     */
    fun positionSticker(stickerView: View, constraintView: View, live: LiveDto, position: Position) {
        if (live.liveMode != Mode.AgoraOnline &&
            !(position.x < 0f) &&
            !(position.y < 0f)
        ) {
            stickerView.moveSticker(position.x, position.y, true)
        } else {
            val stickerId = stickerView.id
            val anchorId = constraintView.id
            // Clears any translation, so the sticker sits exactly where the new constraints place
            // it.
            stickerView.translationX = 0f
            stickerView.translationY = 0f
            ConstraintSet().apply {
                clone(rootLayout)
                clear(stickerId, ConstraintSet.TOP)
                clear(stickerId, ConstraintSet.END)
                // The 12 is a margin in pixels between the anchor's bottom and the sticker's top.
                connect(
                    stickerId,
                    ConstraintSet.TOP,
                    anchorId,
                    ConstraintSet.BOTTOM,
                    12
                )
                connect(stickerId, ConstraintSet.END, anchorId, ConstraintSet.END)
                applyTo(rootLayout)
            }
        }
    }

    // Positions are screen fractions when enablePercentage is set, otherwise pixels; kept above the guideline.
    fun View.moveSticker(
        xPercentage: Float,
        yPercentage: Float,
        enablePercentage: Boolean,
        onEnd: (() -> Unit)? = null,
    ) {
        val stickerView = this
        // Posting defers the work to a later pass on the UI thread, so the sticker's width and
        // height are read after it has been measured. If the guideline is missing, nothing moves
        // and onEnd is never called.
        stickerView.post {
            val anchor = guideline
            if (anchor != null) {
                val screenWidth = DisplayUtil.screenSize().first
                val screenHeight = DisplayUtil.screenSize().second

                // The target is clamped so the sticker's right edge stays on screen and its bottom
                // stays at the guideline. Example: a 1080×2340 screen, a 200×150 sticker,
                // guideline y 1800 and fractions 0.9 and 0.5 give x = min(972, 880) = 880 and y =
                // min(1170, 1650) = 1170.
                val xTarget = screenWidth.toFloat() - stickerView.width
                val yTarget = anchor.y - stickerView.height
                val x: Float
                val y: Float
                if (enablePercentage) {
                    x = min(xPercentage * screenWidth, xTarget)
                    y = min(yPercentage * screenHeight, yTarget)
                } else {
                    x = min(xPercentage, xTarget)
                    y = min(yPercentage, yTarget)
                }

                stickerView.animateMove(
                    x,
                    y,
                    onEnd = onEnd,
                )
            }
        }
    }

    protected fun setCloseVisible(visible: Boolean) {
        closeImage?.also {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * In video mode the top of rv is attached to the guideline's top, otherwise to bottomAnchor's
     * top. The call returns early if any of the four views is missing.
     */
    fun layoutCommentList(rv: View, isVideoMode: Boolean) {
        val group = rootLayout ?: return
        val commentList = commentList ?: return
        val guideline = guideline ?: return
        val bottomAnchor = bottomAnchor ?: return
        ConstraintSet().apply {
            clone(group)
            clear(rv.id, ConstraintSet.TOP)
            connect(
                rv.id,
                ConstraintSet.TOP,
                if (isVideoMode) guideline.id else bottomAnchor.id,
                ConstraintSet.TOP
            )
            applyTo(group)
        }

        // Each call registers another CommentListLayoutListener on the list's view tree observer.
        commentList.viewTreeObserver.addOnGlobalLayoutListener(CommentListLayoutListener(commentList))
    }

    /**
     * The lambda passed to map is inline, so the suspend delay can run in it. Each liker waits 25
     * ms before inflation, and each view waits another 25 ms before its pre-draw listener is
     * attached. Four likers therefore take about 200 ms in total. A null liker or a missing avatar
     * URL falls back to SmallHeart.
     */
    private suspend fun addBalloonAnimate(userInfoList: List<UserInfo?>) {
        val viewsToAdd = userInfoList.map {
            delay(25)
            val config = it?.avatarUrl
                ?.let(HeartAnimateConfig::UserAvatarHeart)
                ?: HeartAnimateConfig.SmallHeart
            createBalloonAnimate(layoutInflater, config)

        }
        // Views can come back null when rootLayout disappears during the delays; filterNotNull
        // drops them.
        val root = rootLayout ?: return
        viewsToAdd.filterNotNull().forEach {
            delay(25)
            OneShotPreDrawListener.add(it.view, BalloonPreDrawListener(it.view, root, it.config))
        }
    }

    /**
     * Inflates one balloon without a parent and adds it to rootLayout at alpha 0, so it stays
     * invisible until its pre-draw listener acts. The heart image is picked at random from
     * config.heartDrawables, and the balloon is pinned RIGHT_PADDING pixels from the root's right
     * edge.
     */
    private fun createBalloonAnimate(
        inflater: LayoutInflater,
        config: HeartAnimateConfig,
    ): BalloonAnimateData? {
        val root = rootLayout ?: return null
        val inflaterView:View = inflater.inflate(R.layout.fragment_live_heart_view, null, false)

        val heart = inflaterView.findViewById<ImageView>(R.id.ivHeart)
        val userIconView = inflaterView.findViewById<ImageView>(R.id.userAvatar)
        heart.setImageResource(config.heartDrawables.shuffled().first())
        val showUserIcon = config is HeartAnimateConfig.UserAvatarHeart
        userIconView.isVisible = showUserIcon
        inflaterView.alpha = 0f
        heart.layoutParams = ConstraintLayout.LayoutParams(config.size, config.size)


        root.addView(inflaterView)
        if (showUserIcon) {
            // The avatar is loaded only after the view has been added to root.
            userIconView.loadCircleImage(config.userAvatarUrl)
        }
        val set = ConstraintSet()
        set.clone(root)
        set.connect(inflaterView.id, ConstraintSet.RIGHT, root.id, ConstraintSet.RIGHT, RIGHT_PADDING)
        set.applyTo(root)
        return BalloonAnimateData(inflaterView, config)
    }

    // Hides the visible comment items except gift messages and returns their positions.
    private fun getBalloonPositions(): List<Int> {
        val positions = mutableListOf<Int>()
        val layoutManager = commentList?.layoutManager as? LinearLayoutManager
        if (layoutManager == null) return positions
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        // A null item class is also left untouched. Only items that have a bound view holder are
        // hidden and recorded, so captureLayout can restore exactly those positions.
        for (i in start..end) {
            val itemClass = commentAdapter?.getItemClass(i)
            val hidden = itemClass == null             ||
                    itemClass == LiveMessageItem.GiftMsgWithEndDrawableItem::class.java ||
                    itemClass == LiveMessageItem.GiftMsgSimpleItem::class.java ||
                    itemClass == LiveMessageItem.GiftMsgItem::class.java
            if (!hidden) {
                val view = commentList?.findViewHolderForAdapterPosition(i)?.itemView
                if (view != null) {
                    view.visibility = View.INVISIBLE
                    positions.add(i)
                }
            }
        }
        return positions
    }

    /**
     * Returns the view and whether it was VISIBLE, and hides it if it was. INVISIBLE keeps its
     * layout space, so the captured layout does not shift. A missing id gives (null, false).
     */
    private fun findPairedView(
        rootView: ConstraintLayout,
        @IdRes viewId: Int
    ): Pair<View?, Boolean> {
        return rootView.findViewById<View?>(viewId).let {
            if (it == null) {
                null to false
            } else {
                val visible = it.visibility == View.VISIBLE
                if (visible) {
                    it.visibility = View.INVISIBLE
                }
                it to visible
            }
        }
    }

    // Hides overlays and comment items, draws the layout into a bitmap and saves it.
    private fun captureLayout(rootView: ConstraintLayout) {
        // The bitmap is sized to the root's current bounds. Bitmap.createBitmap throws when either
        // size is zero, so the root must already be laid out.
        val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        // Five views found by fixed numeric ids are hidden for the duration of the capture.
        val (firstOverlay, firstOverlayVisible) = findPairedView(rootView, 2131362898)
        val (secondOverlay, secondOverlayVisible) = findPairedView(rootView, 2131363522)
        val (thirdOverlay, thirdOverlayVisible) = findPairedView(rootView, 2131362678)
        val (fourthOverlay, fourthOverlayVisible) = findPairedView(rootView, 2131363420)
        val (fifthOverlay, fifthOverlayVisible) = findPairedView(rootView, 2131363054)
        val hiddenPositions = getBalloonPositions()
        // draw renders the current view state at once, so the visibility changes made just above
        // are already reflected without waiting for a frame.
        rootView.draw(Canvas(bitmap))
        // Restores each overlay. One that was VISIBLE goes back to VISIBLE; any other keeps its
        // prior state, which was never changed.
        if (firstOverlayVisible) firstOverlay?.visibility = View.VISIBLE
        if (secondOverlayVisible) secondOverlay?.visibility = View.VISIBLE
        if (thirdOverlayVisible) thirdOverlay?.visibility = View.VISIBLE
        if (fourthOverlayVisible) fourthOverlay?.visibility = View.VISIBLE
        if (fifthOverlayVisible) fifthOverlay?.visibility = View.VISIBLE
        hiddenPositions.forEach {
            commentList?.findViewHolderForAdapterPosition(it)?.itemView?.visibility = View.VISIBLE
        }
        // A non-null result from saveToGallery shows the success dialog toast; null shows the
        // error toast.
        val toast = if (bitmap.saveToGallery(requireContext()) != null) {
            ToastEvent.ActionType.DialogParams(
                R.drawable.ic_icon_wavebee,
                requireContext().getLocalizedString("screenshot_toast")
            )
        } else {
            ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("toast_error"))
        }
        showToast(toast)
    }

    override fun onDestroyView() {
        // Listeners and items are cleared before super.onDestroyView, while the list is still
        // reachable through view.
        clearCommentAdapter()
        releaseViewer()
        ShakeManager.getInstance().stop()
        super.onDestroyView()
    }

    private fun clearCommentAdapter() {
        commentAdapter?.let {
            it.setItemClickListener(null)
            it.setItemLongClickListener(null)
            it.submitItems(emptyList(), false)
        }
    }

    private fun observeUserHotkeys(config: HotKeyConfig, user: UserDto) {
        // debounce reloads only after one second without further changes, so a burst of edits
        // gives one reload. The value is updated only when the stored map has an entry for this
        // user's id.
        preferenceStorage.observeHotkeyChanges().debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                preferenceStorage.getUserHotkeys(config)[user.id]?.let {
                    hotkeys.value = it.values.toList()
                }
            }.addTo(disposables)
    }

    /**
     * The LiveData is set before the content is composed, so the composable reads the list at
     * once. An empty list hides the view and leaves its content unset.
     */
    private fun showCommentHotkeyList(hotkeyList: List<HotKeyItem>, showTop: (HotKeyItem)->Unit, showBottom: (HotKeyItem)->Unit) {
        hotkeyView?.also {
            this.hotkeys.value = hotkeyList
            if (hotkeyList.isNotEmpty()) {
                it.visibility = View.VISIBLE
                disposeComposeOnDestroy(it)
                it.setContent {
                    hotKeyList(
                        state = this.hotkeys,
                        showHotkeysTop = showTop,
                        showHotkeysBottom = showBottom,
                    )
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Shared by showCommentHotkeyList and observeUserHotkeys, so later preference changes reach
     * the already composed hotkey list.
     */
    private val hotkeys = MutableLiveData<List<HotKeyItem>>()

    /**
     * Runs EmojiCompat with REPLACE_STRATEGY_ALL and reports whether an EmojiSpan starts at index
     * 7. Text that does not come back as a Spannable counts as having no emoji there.
     * EmojiCompat.get() throws IllegalStateException when EmojiCompat is not initialised, and that
     * case returns false.
     */
    private fun hasEmojiAtLineBreak(content: CharSequence): Boolean {
        try {
            val processedText = EmojiCompat.get().process(
                content,
                0,
                content.length-1,
                Int.MAX_VALUE,
                EmojiCompat.REPLACE_STRATEGY_ALL
            )
            if (processedText is Spannable) {
                val spans = processedText.getSpans(
                    0,
                    processedText.length-1,
                    EmojiSpan::class.java
                )
                val emojiSpan = spans.firstOrNull {
                    processedText.getSpanStart(it) == 7
                }
                if (emojiSpan != null) {
                    return true
                }
            }
            Logger.log("emoji null")
            return false
        } catch (e: IllegalStateException) {
            Logger.logError("checkEmojiAtLineBreak fail: ${e.localizedMessage}")
            return false
        }
    }

    /**
     * Only text longer than 8 characters changes. An emoji at index 7 is moved to the second line
     * whole, a check made whether or not the text already contains a newline. Otherwise text
     * without a newline whose index 7 is not a letter breaks after index 7. Example: "Price: 1000"
     * has '1' at index 7 and becomes "Price: 1\n000". "Hello, world!" has 'w' there and stays
     * unchanged.
     */
    fun wrapLineBreak(content: CharSequence): CharSequence {
        return if (content.length > 8 && hasEmojiAtLineBreak(content)) {
            content.substring(0..6) + "\n" + content.substring(7 until content.length)
        } else if (content.length > 8 && !content.contains("\n") &&!content[7].isLetter()) {
            content.substring(0..7) + "\n" + content.substring(8 until content.length)
        } else content
    }

    fun copyComment(liveComment: LiveComment) {
        // The clip is saved with a null label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, liveComment.message))
        showToast(
            ToastEvent.ActionType.ToastMessage(
                requireContext().getLocalizedString("toast_copied")
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // The preference is read again at each pause and resume, so register and unregister follow
        // its value at that moment.
        if (preferenceStorage.isShakeScreenshotEnabled()) ShakeManager.getInstance()
            .unregister(tickListener)
    }

    override fun onResume() {
        super.onResume()
        // The threshold and interval are passed to ShakeManager unchanged.
        if (preferenceStorage.isShakeScreenshotEnabled()) ShakeManager.getInstance().addShakeListener(20f, 1000L, tickListener)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subjects are subscribed first, so any emissions made later during setup are
        // received.
        observeStreams()
        clipboard =
            ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java) as ClipboardManager

        observeClicks()
        onContextAttached(requireContext())
        setCloseInitial()
    }

    /**
     * Slot 0 replaces the first item if one exists. Slot 1 replaces the second item only when
     * there are at least two. Any other index inserts. Example: [A, B] with index 1 and data C
     * gives [A, C], and [A] gives [A, C]. list.add throws IndexOutOfBoundsException when index is
     * greater than the size.
     */
    protected fun showCarouselItem(index: Int, data: TopicItem) {
        carouselView?.stop()
        val list = carouselAdapter.data
        when (index) {
            0 -> if (list.isNotEmpty()) list.removeAt(0)
            1 -> if (list.size >= 2) list.removeAt(1)
            else -> Unit
        }
        list.add(index, data)
    }

    protected fun setCloseInitial() {
        closeImage?.setOnThrottledClickListener(onClick = dismissCallback)
        // LiveRoomFragment starts with the close button hidden; other subclasses keep it as laid
        // out.
        if (this is LiveRoomFragment) {
            setCloseVisible(false)
        }
    }

    fun setBackgroundVisible(enable: Boolean) {
        // A resource id of 0 clears the background, and the visibility value 0 equals
        // View.VISIBLE.
        backgroundView?.setBackgroundResource(if (enable) R.drawable.gradient_border else 0)
        backgroundView?.visibility = if (!enable) View.GONE else 0
    }

    protected fun showUserGift(streamerUserDto: UserDto) {
        if (!preferenceStorage.isCollectionBookEnabled()) return
        // Does nothing unless the collection-book preference is on. A swipe up then opens the
        // collection screen, titled with the streamer's name followed by a localised suffix.
        swipeLayout?.setOnSwipeUpAction {
            CollectionGiftActivity.start(
                requireContext(), streamerUserDto.id,
                ICollectionDisplayMode.Browse(
                    CollectionTarget.ByMonth()
                ),
                streamerUserDto.name + requireContext().getLocalizedString("collectionbook_liveroom_title")
            )
            // overrideActivityTransition exists from API 34 (UPSIDE_DOWN_CAKE); older releases use
            // the deprecated call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                requireActivity().overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_OPEN,
                    R.anim.animation_from_bottom,
                    R.anim.exit_animation_to_top
                )
            } else {
                @Suppress("DEPRECATION")
                requireActivity().overridePendingTransition(
                    R.anim.animation_from_bottom,
                    R.anim.exit_animation_to_top
                )
            }
        }
    }

    protected fun setupTitle(liveDto: LiveDto, init: Boolean) {
        // An empty title hides the container. Any other title replaces carousel slot 0 and fills
        // titleText. The adapter is attached to the carousel only when init is false.
        if (liveDto.title.isEmpty()) {
            titleContainer?.visibility = View.GONE
        } else {
            val title = liveDto.title
            showCarouselItem(0, TopicItem(2131232406, title))
            if (!init) {
                carouselView?.setCarouselController(carouselAdapter)
            }
            titleText?.text = title
        }
    }

    fun showAnnouncement(config: GeneralAnnouncementDialogFragment.Companion.Config) {
        // Dismisses any earlier dialog first. If newInstance returns null, nothing is shown and
        // the field becomes null.
        announcementDialog?.dismiss()
        announcementDialog = GeneralAnnouncementDialogFragment.newInstance(config)?.also {
            it.show(childFragmentManager)
        }
    }

    fun showStickToBottom(comments: List<LiveMessageItem<*>>) {
        Logger.log("showStickToBottom")
        comments.let {
            // Lists with more than 500 items are cut to their last 150. A list of 501 shows items
            // 351 to 500, while a list of exactly 500 shows all of them. pendingComments is not
            // cleared here.
            val toLoad = if (it.size > 500) {
                it.takeLast(150)
            } else it
            commentAdapter?.setItems(toLoad, false)
        }
        this.stickToBottom = true
    }

    fun showPending(comments: List<LiveMessageItem<*>>) {
        // An empty batch is ignored. Otherwise it replaces pendingComments and the action button
        // is shown through the subject.
        if (comments.isEmpty()) return
        Logger.log("showPending")
        pendingComments = comments
        pendingVisibilitySubject.onNext(false)
        this.stickToBottom = false
    }

    fun addComingComments(items: List<LiveMessageItem<*>>) {
        val layoutManager = commentList?.layoutManager as? LinearLayoutManager
        val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: 0
        val lastPosition = commentList?.layoutManager?.itemCount?.minus(1)
        Logger.log("add coming commentData: last Visible: $lastVisible, last position: $lastPosition")
        // The feed sticks when its last item is visible and nothing is pending, or when the
        // adapter is empty. Example: with 40 items, a last visible position of 39 and no pending
        // batch, the feed sticks; at position 35 the batch is held. Without a layout manager only
        // the empty-adapter test can succeed.
        if ((lastPosition != null && lastVisible == lastPosition && pendingComments.isEmpty()) ||
            commentAdapter?.itemCount == 0
        ) {
            showStickToBottom(items)
        } else {
            showPending(items)
        }
    }

    /**
     * stackFromEnd fills the list from the bottom, as a chat does. A null itemAnimator turns off
     * change animations when setItems replaces the contents.
     */
    fun setupCommentList(commentAdapter: MultiTypeAdapter, isVideoMode: Boolean) {
        commentList?.also {
            it.itemAnimator = null
            val llm = LinearLayoutManager(
                requireContext(),
            ).apply {
                stackFromEnd = true
            }
            it.layoutManager = llm
            it.adapter = commentAdapter
            it.setHasFixedSize(true)
            val paddingHorizontal = DisplayUtil.dpToPx(10)
            val marginTop = DisplayUtil.dpToPx(5)
            val marginBottom = DisplayUtil.dpToPx(2)

            it.addItemDecoration(
                CommentSpacing(isVideoMode, paddingHorizontal, marginBottom, marginTop)
            )
        }
    }

    fun shareScreenshot(root: View): Observable<Uri> {
        // Delegates to requestPermissions with a pick-photo config marked as coming from Live, and
        // returns its Uri stream.
        return requestPermissions(
            root,
            ImagePickerFragment.PickPhotoConfig(null, false, false, UploadImageSourceBy.Live)
        )
    }

    fun sendLiveAction(live: LiveDto, type: LiveRoomSendMessageType) {
        eventBus.logAnalyticEvent(LiveRoomSendMessageEvent(live.id, type))
    }

    /**
     * Counts that arrive while the fragment is not resumed are dropped. Each count adds
     * likeDiffCount null entries, which become small hearts, plus the distinct subscriber likers,
     * which become avatars, in shuffled order. Example: a difference of 3 and two likers give 5
     * balloons. The launched coroutine stops when lifecycleScope is cancelled.
     */
    protected fun observeLikeCount(observable: Observable<Message.LikeCountMessage.LikeCount>) {
        observable.filter { isResumed }
            .subscribe { count ->
                val likers = mutableListOf<UserInfo?>()
                for (i in 0 until count.likeDiffCount) {
                    likers.add(null)
                }
                likers.addAll(distinctLikers(count.subscriberLikes ?: emptyList()))
                val shuffledLikers = likers.shuffled()
                lifecycleScope.launch {
                    addBalloonAnimate(shuffledLikers)
                }
            }.addTo(disposables)
    }

    /**
     * Removes the physics items with the given tag, then emits a single Unit.
     */
    protected fun clearPhysicsItems(layout: WavePhysicsFrameLayout?, tag: String): Observable<Unit> {
        layout?.removeByTag(tag)
        return Observable.just(Unit)
    }

    fun showImage(uri: Uri) {
        // Wraps the single Uri in a list for showGiftSheet.
        showGiftSheet(listOf(uri))
    }

    fun replaceComments(comments: List<LiveMessageItem<*>>) {
        // When the feed is not following the bottom, the list is also stored as pending, so a
        // later flush applies it again.
        commentAdapter?.setItems(comments, false)
        if (!stickToBottom) {
            pendingComments = comments
        }
    }

    fun bindHotkeys(config: HotKeyConfig, onClicked: (HotKeyItem) -> Unit, onLongClicked: (HotKeyItem) -> Unit) {
        // take(1) uses only the first user value. The map step starts the preference observer once
        // as a side effect. The user's stored hotkeys take priority, and the defaults are used
        // when none are stored.
        getUserModel().observeMe()
            .take(1)
            .map {
                observeUserHotkeys(config, it)
                it
            }
            .subscribe {
                if (preferenceStorage.isHotkeyEnabled()) {
                    showCommentHotkeyList(
                        hotkeyList = preferenceStorage.getUserHotkeys(config)[it.id]?.values?.toList()
                            ?: preferenceStorage.getDefaultHotkeys(config),
                        showTop = onClicked,
                        showBottom = onLongClicked,

                    )
                } else {
                    hotkeyView?.visibility = View.GONE
                }
            }.addTo(disposables)
    }

    fun showGamesDialog(live: LiveDto) {
        // Confirm opens the purchase dialog, and Dismiss shows the game-chip introduction
        // announcement.
        GameTabDialogFragment.newInstance(live.id) { action ->
            when (action) {
                is GameTabDialogFragment.Action.Confirm -> {
                    showPointsToast()
                }

                is GameTabDialogFragment.Action.Dismiss -> {
                    showAnnouncement(createGameChipConfig())
                }
            }
        }.show(childFragmentManager)
    }

    fun createGameChipConfig(): GeneralAnnouncementDialogFragment.Companion.Config {
        // All three texts are looked up by key in the current locale.
        return GeneralAnnouncementDialogFragment.Companion.Config(
            title = StringResolver.getLocalizedString(
                requireContext(),
                "game_chip_intro_title"
            ),
            details = StringResolver.getLocalizedString(
                requireContext(),
                "game_chip_intro_subtitle"
            ),
            cta = StringResolver.getLocalizedString(
                requireContext(),
                "btn_gotit"
            ),
        )
    }

    fun showReviewStatus(status: ReviewStatus) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let { app.showReviewStatus(it, status) }
    }

    fun showPointsToast() {
        // The cast of the host activity throws ClassCastException for any other activity type. The
        // success toast appears only when the result has no error.
        PurchaseWaveBeeDialog.showForResult(
            requireActivity() as WaveBaseActivity,
            parentFragmentManager
        )
            .subscribeBy(
                onError = { Logger.logException(it) },
                onNext = { result ->
                    if (result.error == null) {
                        showToast(
                            ToastEvent.ActionType.DialogParams(
                                R.drawable.ic_icon_wavebee,
                                requireContext().getLocalizedString(
                                    "points_toast_purchase_done",
                                )
                            )
                        )
                    }
                }
            ).addTo(disposables)
    }

    /**
     * Released in onDestroyView through releaseViewer.
     */
    override var viewer: ImageViewer? = null

    fun onItemSizeChanged() {
        Logger.log("onItemSizeChanged change bool:${stickToBottom}")
        // Passes the current mode to the subject: true scrolls to the end, false shows the action
        // button.
        pendingVisibilitySubject.onNext(stickToBottom)
    }

    fun onLastItemBind() {
        Logger.log("onLastItemBind data: ${pendingComments.size}")
        // Does nothing when the button is missing. Otherwise it hides the button, resumes
        // following the bottom and sends any held batch through commentSubject, which loads it and
        // clears it.
        actionButton?.also {
            it.visibility = View.GONE
            stickToBottom = true
            if (pendingComments.isNotEmpty()) {
                commentSubject.onNext(pendingComments)
            }
        }

    }
}

/**
 * Right margin in pixels between each balloon and the right edge of the root.
 */
private const val RIGHT_PADDING = 20
