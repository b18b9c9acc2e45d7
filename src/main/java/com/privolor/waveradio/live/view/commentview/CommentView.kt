/*
 * A live-room comment bar: a text field, a send button, an image button, a bullet-message switch
 * with type chips, and a row of feature buttons drawn by a MultiTypeAdapter. User actions do not
 * call back into the host. They are pushed as CommentViewEvent values through commentViewState,
 * and the host changes the bar through the public setters. Most visibility rules depend on three
 * shared values: the field's focus, the stream `source`, and the switch state. The button row only
 * exists after `source` is assigned, and the bullet chips only after setBulletData.
 */
package com.privolor.waveradio.live.view.commentview

import app.adapter.items.MultiTypeAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.dto.live.BulletMessageBody
import com.privolor.waveradio.dto.live.BulletMessageTypeInfo
import com.privolor.waveradio.dto.live.BulletMsgData
import com.privolor.waveradio.dto.live.getFreeCount
import com.privolor.waveradio.util.PreferenceStorage
import app.commentview.CommentBtnType
import app.commentview.CommentViewBtn
import app.commentview.CommentViewBtnDelegate
import config.ConfigRepository
import app.ui.binding.PlayerControlsBinding2
import app.display.DisplayUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.login.UserRepository
import toast.ToastEvent
import app.util.countCharacters
import app.util.formatInt
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.removeNewlines
import app.bindingadapters.DividerDecoration
import app.bindingadapters.KeyboardHelper
import app.bindingadapters.MaskData
import app.bindingadapters.observeMaskData
import app.bindingadapters.setDebouncedClickListener

class CommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Inflates the layout straight into this ConstraintLayout, so the bar's views are children of
     * this view.
     */
    private val binding = PlayerControlsBinding2.inflateInto(LayoutInflater.from(context), this)
    /**
     * Both dependencies are resolved through Koin on first use, not when the view is built.
     */
    private val configRepositoryLazy = inject<ConfigRepository>()
    private val preferenceStorageLazy = inject<PreferenceStorage>()

    enum class CommentSource {
        PushStream, PullStream
    }

    /**
     * Resolved eagerly from the application scope. The cast requires the application context to be
     * a WaveApplication.
     */
    private val userRepository = (context.applicationContext as WaveApplication).scope.get<UserRepository>()

    /**
     * A PublishSubject, so a subscriber only receives events emitted after it subscribes.
     */
    private val eventSubject = PublishSubject.create<CommentViewEvent>()
    val commentViewState: Observable<CommentViewEvent> = eventSubject

    private val disposables = CompositeDisposable()
    /**
     * A Pager button reports the type passed as the delegate's second argument and is silent when
     * that is null. Every other button reports its own type.
     */
    private val buttonAdapterLazy = lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            0,
            builderArgs = arrayOf(
                CommentViewBtnDelegate(disposables, { it, type ->
                    if (it.type == CommentBtnType.Pager) {
                        if (type != null) {
                            eventSubject.onNext(CommentViewEvent.ButtonClicked(type))
                        }
                    } else {
                        eventSubject.onNext(CommentViewEvent.ButtonClicked(it.type))
                    }
                })
            )
        )
    }
    private val buttonAdapter: MultiTypeAdapter
            by buttonAdapterLazy
    /**
     * Holds the full button list, including disabled entries. Only the enabled ones reach the
     * adapter, so a later setButtonsEnabled can bring a hidden button back.
     */
    private val buttons = mutableListOf<CommentViewBtn>()
    /**
     * The initializer does not run the setter, so the button row stays empty until `source` is
     * assigned for the first time.
     */
    var source: CommentSource = CommentSource.PullStream
        set(value) {
            field = value
            setButtonsToAdapter(buttonsForSource(value))
        }
    private val configRepository: ConfigRepository
            by configRepositoryLazy
    private val preferenceStorage: PreferenceStorage
            by preferenceStorageLazy

    /**
     * True only when the first user seen has hasIAP == false and the config has no purchase-time
     * bonus. It decides whether the IAP hint returns when focus is lost.
     */
    private var iapEnabled: Boolean = false
    /**
     * Mirrors the edit text's focus. The hint, switch and counter logic reads it.
     */
    private var focused: Boolean = false

    var userInvisible: Boolean = false
        set(value) {
            field = value
            // INVISIBLE rather than GONE, so the blocking button keeps its layout space when
            // hidden.
            binding.invisibleBlockButton.visibility = if (value) VISIBLE else INVISIBLE
        }
    var muteComment: Boolean = false
        set(value) {
            field = value
            // When shown, this overlay takes the taps and shows the admin-mute toast instead.
            binding.transparentView.visibility = if (value) VISIBLE else GONE
        }
    var isSubscribing: Boolean = false
    /**
     * balancePoint plus subsGiftCoin is what a paid bullet is checked against when sending.
     */
    var balancePoint: Int = 0
    var subsGiftCoin: Int = 0
    private var bulletData: BulletMsgData? = null
    private var selectedBulletType: BulletMessageTypeInfo? = null
    private var mentionedUser: UserDto? = null
    /**
     * Read once in init from the view's XML attribute. It is restored whenever no bullet hint
     * applies.
     */
    private val defaultHint: String

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommentView)
        // Index 0 is the first attribute of the CommentView styleable. If that attribute is
        // missing, an empty key is passed to getLocalizedString.
        defaultHint = context.getLocalizedString(array.getText(0)?.toString()
            ?: "")
        binding.commentEditText.hint = defaultHint
        array.recycle()
        isFocusable = true
        isFocusableInTouchMode = true

        binding.list.run {
            adapter = buttonAdapter
            // Item animations are off, so replacing the whole list on every button change does not
            // animate.
            itemAnimator = null
            addItemDecoration(DividerDecoration(DisplayUtil.dpToPx(10), 0, false))
        }

        binding.btnImage.setDebouncedClickListener {
            eventSubject.onNext(CommentViewEvent.ImageButtonClicked())
        }

        // The repositories' RxJava 2 streams are bridged into RxJava 3 through Reactive Streams
        // publishers. take(1) means only the first user/config pair is applied, and later changes
        // are ignored.
        Observables.combineLatest(
            Observable.fromPublisher(userRepository.observeUser().toFlowable(io.reactivex.BackpressureStrategy.LATEST)),
            Observable.fromPublisher(configRepository.observeConfig().toFlowable(io.reactivex.BackpressureStrategy.LATEST))
        )
            .take(1)
            .subscribe { (user, config) ->
                binding.commentEditText.isFocusableInTouchMode = user.isQualifiedLogin
                if (user.hasIAP == false) {
                    iapEnabled = true
                    setFirstTimeIapHintViewsVisibility(
                        buttons.any { it.type == CommentBtnType.GIFT } && binding.sendButton.visibility == GONE
                    )
                } else {
                    setFirstTimeIapHintViewsVisibility(false)
                }
                // This runs after the hint visibility above, so a purchase-time bonus affects only
                // later hint decisions.
                if (config.isPurchaseTimeBonus()) {
                    iapEnabled = false
                }
            }
            .addTo(disposables)

        // Every text change recomputes the counter, the padding and the send button. The mapped
        // string itself is not used.
        binding.commentEditText.afterTextChangeEvents()
            .map { it.editable?.toString() ?: "" }
            .subscribe {
                updateTextLimitState(binding)
            }.addTo(disposables)

        binding.commentEditText.focusChanges()
            .subscribe { focused ->
                this.focused = focused
                updateBulletSwitchVisibility(binding, binding.bulletMessageSwitch.isChecked)
                updateBulletHint(binding)

                // The image button is fully opaque for the broadcaster or a subscriber, and half
                // transparent otherwise.
                val alpha = if (source == CommentSource.PushStream || isSubscribing) {
                    1.0f
                } else {
                    0.5f
                }

                binding.btnImage.apply {
                    visibility = if (focused) VISIBLE else GONE
                    setAlpha(alpha)
                }

                // On focus the button row is swapped for the send button. The IAP hint is hidden
                // and the field may grow to 3 lines.
                if (focused) {
                    binding.icon.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_d8d8d8))
                    eventSubject.onNext(CommentViewEvent.FocusOnEditText())
                    binding.list.visibility = GONE
                    binding.sendButton.visibility = VISIBLE

                    setFirstTimeIapHintViewsVisibility(false)
                    binding.commentEditText.maxLines = 3
                } else {
                    eventSubject.onNext(CommentViewEvent.FocusOnEditText(false))
                    binding.icon.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                    binding.list.visibility = VISIBLE
                    binding.sendButton.visibility = GONE

                    // On blur the hint comes back only if iapEnabled is set.
                    // setFirstTimeIapHintViewsVisibility also requires PullStream.
                    setFirstTimeIapHintViewsVisibility(iapEnabled)
                    binding.commentEditText.maxLines = 1
                }
            }
            .addTo(disposables)

        // Fires only when the checked state actually changes, including changes made through
        // setDefaultBulletChecked.
        binding.bulletMessageSwitch.setOnCheckedChangeListener { _, checked ->
            eventSubject.onNext(CommentViewEvent.SetDefaultBulletChecked(checked))
            updateBulletSwitchVisibility(binding, checked)
            updateBulletHint(binding)
        }

        binding.invisibleBlockButton.setDebouncedClickListener {
            (context as? Activity)?.let {
                ToastEvent.showUserActionToast(
                    it,
                    ToastEvent.ActionType.ToastMessage(context.getLocalizedString("toast_invisible_message"))
                ).show()
            }
        }

        binding.transparentView.setDebouncedClickListener {
            (context as? Activity)?.let {
                ToastEvent.showUserActionToast(
                    it,
                    ToastEvent.ActionType.ToastMessage(context.getLocalizedString("admin_mute_noti"))
                ).show()
            }
        }

        // A 1000 ms debounce. A tap asks the host to handle focus even when the field itself
        // cannot take focus.
        binding.commentEditText.setDebouncedClickListener(1000L) {
            eventSubject.onNext(CommentViewEvent.FocusOnEditText())
        }

        // Blank text sends nothing. The text path clears the field after sending, but the bullet
        // path leaves it for the host.
        binding.sendButton.setDebouncedClickListener(1000) {
            if (!binding.commentEditText.text.isNullOrBlank()) {
                val comment = trimComment(binding.commentEditText.text.toString())

                if (binding.bulletMessageSwitch.isChecked) {
                    // Local copies let the mutable properties be smart-cast after the null check.
                    val bulletData = bulletData
                    val bulletType = selectedBulletType
                    if (bulletData != null && bulletType != null) {
                        // A bullet is affordable with any free quota left, or with enough combined
                        // points. For example, balance 30 plus gift coins 20 covers a 50-point
                        // type.
                        val hasEnoughPoint =
                            bulletData.freeBulletDto.getFreeCount(bulletType) > 0 ||
                                    (balancePoint + subsGiftCoin) >= bulletType.point

                        if (!hasEnoughPoint) {
                            eventSubject.onNext(CommentViewEvent.InsufficientPointEvent)
                        } else {
                            // Text over the type's limit is dropped silently here. The send button
                            // is normally already disabled in that case.
                            if (getTextLength() <= bulletType.maxTextLength) {
                                val bulletMessageBody = BulletMessageBody(
                                    type = bulletType.bulletType.ordinal,
                                    message = comment.removeNewlines(true),
                                    tagUserIds = mentionedUser?.let { listOf(it.id) }
                                        ?: emptyList()
                                )
                                eventSubject.onNext(
                                    CommentViewEvent.SendEvent.Bullet(
                                        bulletMessageBody
                                    )
                                )
                            }
                        }
                    }
                } else {
                    eventSubject.onNext(
                        CommentViewEvent.SendEvent.Text(
                            comment,
                            mentionedUser
                        )
                    )
                    resetComment()
                }
            }
        }

        binding.commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs only while a mention is active. Without a mention the field is left
                // untouched.
                val user = mentionedUser ?: return
                var text = s?.toString() ?: ""
                // once the "@name " prefix is broken, drop the mention and its remaining text
                if (!text.startsWith("@${user.name} ")) {
                    // The watcher is removed around setText so that its own edit does not call
                    // afterTextChanged again.
                    binding.commentEditText.removeTextChangedListener(this)
                    val mentionText = "@${user.name}"
                    mentionedUser = null
                    // For example, mention "@Ann " edited to "@Ann" loses the name and becomes "".
                    // Edited to "@An", it stays "@An" but the mention is dropped.
                    if (text.startsWith(mentionText)) {
                        val index = text.indexOf(mentionText)
                        text = text.removeRange(index, index + mentionText.length)
                    }
                    binding.commentEditText.setText(text)
                    binding.commentEditText.addTextChangedListener(this)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Counts via countCharacters(true), then drops the mention prefix: the name length plus 2 for
     * "@" and the trailing space. A 3-letter name subtracts 5.
     */
    private fun getTextLength(): Int {
        val textLength = binding.commentEditText.text.toString().countCharacters(true)
        Logger.debug("text length: $textLength")
        // the "@name " mention prefix does not count
        return mentionedUser?.let {
            textLength - it.name.length - 2
        } ?: textLength
    }

    private fun isGameEnabled() =
        configRepository.config?.isGameEnable() ?: false

    /**
     * PushStream gives 7 buttons and PullStream gives 10. Only PullStream has GIFT, Pager, SHARE
     * and GROUPCALL, while only PushStream has GROUPCALL_QUEUE. Toggling a type absent from the
     * current list changes nothing.
     */
    private fun buttonsForSource(source: CommentSource) =
        when (source) {
            CommentSource.PushStream ->
                listOf(
                    CommentViewBtn(CommentBtnType.GAME, enabled = isGameEnabled()),
                    CommentViewBtn(CommentBtnType.Pet),
                    CommentViewBtn(CommentBtnType.CHAT),
                    CommentViewBtn(CommentBtnType.AUDIENCE),
                    CommentViewBtn(CommentBtnType.MIC),
                    CommentViewBtn(CommentBtnType.GROUPCALL_QUEUE, enabled = false),
                    CommentViewBtn(CommentBtnType.FUNCTION)
                )
            CommentSource.PullStream ->
                listOf(
                    CommentViewBtn(CommentBtnType.Pager, enabled = false),
                    CommentViewBtn(CommentBtnType.GAME, enabled = false),
                    CommentViewBtn(CommentBtnType.Pet, enabled = false),
                    CommentViewBtn(CommentBtnType.CHAT),
                    CommentViewBtn(CommentBtnType.AUDIENCE, enabled = true),
                    CommentViewBtn(CommentBtnType.MIC, enabled = false),
                    CommentViewBtn(CommentBtnType.GROUPCALL, active = false, enabled = false),
                    CommentViewBtn(CommentBtnType.SHARE),
                    CommentViewBtn(CommentBtnType.FUNCTION, enabled = false),
                    CommentViewBtn(CommentBtnType.GIFT)
                )
        }

    private fun setButtonsToAdapter(newButtons: List<CommentViewBtn>) {
        // Compared with ==, so an unchanged list skips both the hint update and the adapter
        // refresh.
        if (buttons == newButtons) {
            return
        }
        buttons.clear()
        buttons.addAll(newButtons)
        // The IAP hint needs three things: IAP flagged, a GIFT button, and an unfocused bar (send
        // button GONE). The items are refreshed in both branches.
        if (iapEnabled && buttons.any { it.type == CommentBtnType.GIFT } && binding.sendButton.visibility == GONE) {
            setFirstTimeIapHintViewsVisibility(true)
            refreshAdapterItems()
        } else {
            setFirstTimeIapHintViewsVisibility(false)
            refreshAdapterItems()
        }
    }

    fun refreshAdapterItems() {
        // Disabled buttons are filtered out, so adapter positions count only the visible buttons.
        val buttonsToDisplay = buttons.filter { it.enabled }
        buttonAdapter.setItems(buttonsToDisplay, false)
    }

    val editTextMaskData: Single<MaskData>
        get() = Single.fromPublisher(binding.commentEditText.observeMaskData(radiusDp = 25).toFlowable())

    override fun onDetachedFromWindow() {
        // clear() ends the subscriptions made in init and in setBulletData. The init ones are not
        // recreated if the view is attached again.
        disposables.clear()
        binding.list.adapter = null
        super.onDetachedFromWindow()
    }

    /**
     * Shows the first-time IAP hint group only on PullStream. Any other call hides it.
     */
    private fun setFirstTimeIapHintViewsVisibility(visible: Boolean) {
        binding.run {
            if (visible && source == CommentSource.PullStream) {
                controlGroup.visibility = VISIBLE

                // Measured with UNSPECIFIED to get the subtitle's natural height before layout.
                // The background must be a LayerDrawable whose first two layers are
                // GradientDrawables.
                subtitleText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val backgroundDrawable = subtitleText.background as LayerDrawable
                val shadowRect = backgroundDrawable.getDrawable(0) as GradientDrawable
                val rect = backgroundDrawable.getDrawable(1) as GradientDrawable

                // The radii are half the height, giving a pill shape. With a 40 px height, the
                // shadow gets 20 and the inner rect 18.
                shadowRect.cornerRadius = subtitleText.measuredHeight / 2f
                rect.cornerRadius = subtitleText.measuredHeight / 2f - 2
            } else {
                controlGroup.visibility = GONE
            }
        }
    }

    /**
     * Rebuilds the bullet type chips from scratch and picks the initially active chip.
     */
    fun setBulletData(data: BulletMsgData) {
        binding.run {
            controlsLayout.removeAllViews()
            bulletData = data
            val inflater = LayoutInflater.from(context)

            // -1 means no stored choice. A stored value is kept only if it matches an enabled
            // type's ordinal.
            val prevSelectBullet = preferenceStorage.getPrevSelectBullet().takeIf { it != -1 }
            val prevBulletType = prevSelectBullet?.let { bulletType ->
                data.typeInfoList.firstOrNull { it.bulletType.ordinal == bulletType }
            }

            // If no type is enabled, indexOfFirst gives -1. No chip is then activated and
            // selectedBulletType keeps whatever it held before. Otherwise the stored ordinal
            // itself is used as the position compared with each index below.
            val selectedPosition =
                if (prevSelectBullet == null || prevBulletType == null || !prevBulletType.isEnabled) {
                    // find the first enabled type
                    data.typeInfoList.indexOfFirst(BulletMessageTypeInfo::isEnabled)
                } else {
                    prevSelectBullet
                }

            data.typeInfoList.forEachIndexed { i, bulletType ->
                val typeText =
                    inflater.inflate(R.layout.layout_comment_bulletmessage_type, controlsLayout, false) as TextView
                typeText.text = typeText.context.getLocalizedString(bulletType.i18NKey)
                // The tag carries the enabled flag that onBulletTypeClicked reads back.
                typeText.tag = bulletType.isEnabled
                typeText.isActivated = i == selectedPosition
                if (typeText.isActivated) {
                    selectedBulletType = bulletType
                }
                typeText.setOnClickListener {
                    onBulletTypeClicked(bulletType, this, it)
                }
                controlsLayout.addView(typeText)

                if (bulletType.bulletType == Message.BulletMessage.Type.Royal &&
                    !bulletType.isEnabled
                ) {
                    // RxBinding's clicks() installs its own click listener, which replaces the one
                    // set above. A disabled Royal chip therefore only emits EmptyEvent.
                    typeText.clicks().subscribeBy(onNext = {
                        eventSubject.onNext(CommentViewEvent.EmptyEvent)
                    }).addTo(disposables)
                }
            }
            updateBulletHint(binding)
        }
    }

    private fun onBulletTypeClicked(
        bulletType: BulletMessageTypeInfo,
        binding: PlayerControlsBinding2,
        v: View
    ) {
        // Clicks on a disabled chip or on the already active chip are ignored. Otherwise the chip
        // becomes the only active child, and its ordinal is stored for the next setBulletData.
        if (v.tag as Boolean && !v.isActivated) {
            selectedBulletType = bulletType
            v.isActivated = true
            preferenceStorage.setPrevSelectBullet(bulletType.bulletType.ordinal)
            updateBulletHint(binding)

            val parent = v.parent as ViewGroup
            for (child in parent.children) {
                if (child != v) {
                    child.isActivated = false
                }
            }
        }
    }

    /**
     * Prefills the mention after 200 ms. Returns postDelayed's result, which says whether the
     * runnable was queued.
     */
    fun mentionUser(user: UserDto): Boolean {
        val editText = binding.commentEditText
        return editText.postDelayed({
            prefillMention(editText, user)
        }, 200)
    }

    private fun prefillMention(editText: EditText, user: UserDto) {
        // The field holds exactly "@name ". The watcher treats a broken prefix as cancelling the
        // mention.
        editText.setText("@${user.name} ")
        // The bold span covers the whole prefix. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed after
        // it unbolded.
        editText.text.setSpan(
            StyleSpan(Typeface.BOLD), 0, editText.text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Set after setText, so the mention watcher does not see the prefill while mentionedUser
        // is still null or points to an earlier user.
        mentionedUser = user
        editText.setSelection(editText.length())
        editText.requestFocus()
        KeyboardHelper.showKeyboard(editText)
    }

    private fun trimComment(text: String): String {
        return mentionedUser?.let {
            if (text != "@${it.name} ") {
                text.trim()
            } else {
                text
            }
        } ?: text.trim()
    }

    /**
     * Shows an "n/max" counter only while bullets are on and the field is focused. For example,
     * "12/10" is drawn red and the send button is disabled. With no selected type the limit is 0.
     */
    private fun updateTextLimitState(binding: PlayerControlsBinding2) {
        if (binding.bulletMessageSwitch.isChecked && focused) {
            val textLength = getTextLength()
            binding.bulletTextLimitTextView.text = "$textLength/${selectedBulletType?.maxTextLength ?: 0}"
            binding.bulletTextLimitTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // The padding change is posted to run after the current pass, using the counter width
            // measured just above.
            post {
                applyLimitPadding(binding)
            }
            binding.bulletTextLimitTextView.visibility = VISIBLE

            val textFocusColor = ContextCompat.getColor(
                context,
                when {
                    textLength > (selectedBulletType?.maxTextLength ?: 0) -> R.color.red_eb3333
                    else -> R.color.main
                }
            )
            binding.bulletTextLimitTextView.setTextColor(textFocusColor)
        } else {
            binding.bulletTextLimitTextView.visibility = GONE
            post {
                applyDefaultPadding(binding)
            }
        }
        updateSendButtonState(binding)
    }

    private fun applyLimitPadding(binding: PlayerControlsBinding2) {
        binding.commentEditText.apply {
            setPaddingRelative(
                paddingStart, paddingTop, binding.bulletTextLimitTextView.measuredWidth + DisplayUtil.dpToPx(32), paddingBottom
            )
        }
    }

    private fun applyDefaultPadding(binding: PlayerControlsBinding2) {
        binding.commentEditText.apply {
            // 13 dp is the end padding used when no counter is shown.
            setPaddingRelative(
                paddingStart, paddingTop, DisplayUtil.dpToPx(13), paddingBottom
            )
        }
    }

    /**
     * Blank text never enables sending. In bullet mode the length must also fit the selected
     * type's limit, and otherwise any text is allowed.
     */
    private fun updateSendButtonState(binding: PlayerControlsBinding2) {
        val textLength = getTextLength()
        binding.sendButton.run {
            val isSelected = when {
                binding.commentEditText.text.isNullOrBlank() -> false
                binding.bulletMessageSwitch.isChecked -> textLength <= (selectedBulletType?.maxTextLength ?: 0)
                else -> true
            }
            this.isSelected = isSelected
            isEnabled = isSelected
        }
    }

    private fun updateBulletSwitchVisibility(binding: PlayerControlsBinding2, checked: Boolean) {
        binding.run {
            // The switch appears only on a focused PullStream bar. The chip row shows only while
            // it is also checked.
            if (focused && source == CommentSource.PullStream) {
                bulletMessageSwitch.visibility = VISIBLE
                bulletScrollView.visibility = if (checked) VISIBLE else GONE
            } else {
                bulletMessageSwitch.visibility = GONE
                bulletScrollView.visibility = GONE
            }
        }
        // Visibility changes feed straight into the counter and the send button state.
        updateTextLimitState(binding)
    }

    /**
     * The hint changes only when bullet data and a selected type both exist and the switch is on.
     * Free quota is shown when any remains, otherwise the point price.
     */
    private fun updateBulletHint(binding: PlayerControlsBinding2) {
        val hint = bulletData?.let { bulletData ->
            selectedBulletType?.let { bulletType ->
                // show bullet hint if bullet checked, focused and at pull stream
                if (binding.bulletMessageSwitch.isChecked && focused && source == CommentSource.PullStream) {
                    val freeCount = bulletData.freeBulletDto.getFreeCount(bulletType)
                    val (key, value) = if (freeCount > 0) {
                        "dj_subscription_freebullet" to freeCount.formatInt()
                    } else {
                        "bulletmessage_hint_point" to bulletType.point.formatInt()
                    }
                    context.getFormattedString(key, value)
                } else {
                    defaultHint
                }
            }
        }
        binding.commentEditText.hint = hint ?: defaultHint
    }

    fun resetComment() {
        // Clearing the field also makes the mention watcher drop any active mention, because ""
        // lacks the prefix.
        binding.commentEditText.setText("")
        KeyboardHelper.hideKeyboard(this)
    }

    fun updateBackgroundForMode(isVideoMode: Boolean) {
        binding.btnImage.setBackgroundResource(if (isVideoMode) R.drawable.video_btn_white_modify else R.drawable.btn_modify)
    }

    fun clearButtons() {
        // Empties only the adapter. `buttons` keeps its entries, so the next successful
        // setButtonsToAdapter shows them again.
        buttonAdapter.updateItems(emptyList(), false)
    }

    fun setDefaultBulletChecked(value: Boolean) {
        // Ignored on PushStream, where the switch is never shown.
        if (source == CommentSource.PullStream) {
            binding.bulletMessageSwitch.isChecked = value
        }
    }

    /**
     * Builds a new list and routes it through setButtonsToAdapter, as every button setter below
     * does. The == check there skips calls that change nothing.
     */
    fun setGiftBtnAnimationEnable(enable: Boolean) {
        val btns = buttons.map { btn ->
            if (btn.type == CommentBtnType.GIFT) {
                btn.copy(giftAnimationEnabled = enable)
            } else {
                btn
            }
        }
        setButtonsToAdapter(btns)
    }

    fun findButtonView(type: CommentBtnType): Single<MaskData> {
        // Looks up the position among the displayed (enabled) items. A missing type gives
        // Single.never().
        val position = buttonAdapter.items.indexOfFirst { (it as? CommentViewBtn)?.type == type }
        return if (position == -1) {
            Single.never()
        } else {
            // Only a button whose view holder is currently bound yields a mask. Otherwise the
            // Single never completes.
            binding.list.findViewHolderForAdapterPosition(position)?.itemView?.let { Single.fromPublisher(it.observeMaskData().toFlowable()) }
                ?: Single.never()
        }
    }

    fun setButtonsEnabled(
        enable: Boolean,
        vararg type: CommentBtnType
    ) {
        val buttons = buttons.map { btn ->
            if (btn.type in type) {
                btn.copy(enabled = enable)
            } else {
                btn
            }
        }
        setButtonsToAdapter(buttons)
    }

    fun setButtonsActive(
        active: Boolean,
        vararg type: CommentBtnType
    ) {
        val buttons = buttons.map { btn -> if (btn.type in type) btn.copy(active = active) else btn }
        setButtonsToAdapter(buttons)
    }

    fun setButtonsVideoMode(videoMode: Boolean) {
        val buttons = buttons.map { btn -> btn.copy(videoMode = videoMode) }
        setButtonsToAdapter(buttons)
    }

    fun setBadgeCount(badgeNum: Int, type: CommentBtnType) {
        val buttons = buttons.map { btn -> if (btn.type == type) btn.copy(badgeNum = badgeNum) else btn }
        setButtonsToAdapter(buttons)
    }

    /**
     * AgoraOnline makes GROUPCALL enabled and active and enables GROUPCALL_QUEUE. AgoraOffline
     * enables GROUPCALL as inactive and disables the queue button. Any other mode disables both.
     */
    fun setLiveMode(liveMode: Mode) {
        val agoraLive = liveMode == Mode.AgoraOnline || liveMode == Mode.AgoraOffline
        setButtonsEnabled(agoraLive, CommentBtnType.GROUPCALL)
        if (liveMode == Mode.AgoraOnline || liveMode == Mode.AgoraOffline) {
            setButtonsEnabled(liveMode == Mode.AgoraOnline, CommentBtnType.GROUPCALL_QUEUE)
            setButtonsActive(liveMode == Mode.AgoraOnline, CommentBtnType.GROUPCALL)
        } else {
            setButtonsEnabled(false, CommentBtnType.GROUPCALL, CommentBtnType.GROUPCALL_QUEUE)
        }
    }

    fun setMute(switchMute: Boolean) {
        // MIC is shown active while not muted.
        setButtonsActive(!switchMute, CommentBtnType.MIC)
    }

    /**
     * With group calls on and games enabled, Pager replaces Pet and GAME. Without games, only Pet
     * is turned on. With group calls off, GAME follows config, Pet is on, and Pager is off.
     */
    fun setBtnByGroupCall(groupCallEnable: Boolean) {
        if (groupCallEnable) {
            if (isGameEnabled()) {
                setButtonsEnabled(true, CommentBtnType.Pager)
                setButtonsEnabled(false, CommentBtnType.Pet, CommentBtnType.GAME)
            } else {
                setButtonsEnabled(true, CommentBtnType.Pet)
            }
        } else {
            this.setButtonsEnabled(isGameEnabled(),
                CommentBtnType.GAME)
            this.setButtonsEnabled(true,
                CommentBtnType.Pet)
            this.setButtonsEnabled(false,
                CommentBtnType.Pager)
        }
    }

    /**
     * The single event type sent through commentViewState. SendEvent separates plain text from
     * bullet messages.
     */
    sealed class CommentViewEvent {
        data class SetDefaultBulletChecked(val checked: Boolean) : CommentViewEvent()
        data class Toast(val text: String) : CommentViewEvent()
        object EmptyEvent : CommentViewEvent()
        data class ButtonClicked(val type: CommentBtnType) : CommentViewEvent()
        data class ImageButtonClicked(val empty: String = "") : CommentViewEvent()
        data class FocusOnEditText(val hasFocus: Boolean = true) : CommentViewEvent()

        sealed class SendEvent : CommentViewEvent() {
            /**
             * mentionedUser is null when the text has no active mention.
             */
            data class Text(val message: String, val mentionedUser: UserDto?) : SendEvent()
            /**
             * The body holds the type ordinal, the text with newlines removed, and at most one
             * tagged user id.
             */
            data class Bullet(val bulletMessageBody: BulletMessageBody) : SendEvent()
        }

        /**
         * Emitted when the bullet has no free quota and the combined points fall short of the
         * type's price.
         */
        object InsufficientPointEvent : CommentViewEvent()
    }
}

// The comment bar's views under the names this view knows them by.
private val PlayerControlsBinding2.commentEditText get() = searchInput
private val PlayerControlsBinding2.bulletMessageSwitch get() = toggle
private val PlayerControlsBinding2.sendButton get() = actionButton
private val PlayerControlsBinding2.bulletTextLimitTextView get() = titleText
private val PlayerControlsBinding2.btnImage get() = menuButton
private val PlayerControlsBinding2.transparentView get() = footer
private val PlayerControlsBinding2.invisibleBlockButton get() = closeButton
private val PlayerControlsBinding2.bulletScrollView get() = scroller

// The comment bar's buttons by the argument names this view gives them.
private fun CommentViewBtn(type: CommentBtnType, active: Boolean = true, enabled: Boolean = true) =
    CommentViewBtn(type, isActive = active, isEnable = enabled)
/**
 * Used by refreshAdapterItems to decide which buttons are displayed.
 */
private val CommentViewBtn.enabled get() = isEnable
/**
 * Each argument defaults to the current value, so callers change only what they name.
 */
private fun CommentViewBtn.copy(
    active: Boolean = isActive, enabled: Boolean = isEnable, giftAnimationEnabled: Boolean = isGiftAnimationEnable,
    videoMode: Boolean = isVideoMode,
) = copy(isActive = active, isEnable = enabled, isGiftAnimationEnable = giftAnimationEnabled, isVideoMode = videoMode)
