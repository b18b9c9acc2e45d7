/*
 * Builds a chat input bar by inflating the comment input layout into this ConstraintLayout and
 * turning user input into ChatInputAction events. Clicks, focus changes and text edits on the
 * inflated views are subscribed in subscribeInputs, and every action goes through actionSubject,
 * which callers read as chatInputViewState. The public Boolean properties show or hide buttons
 * when they are assigned. Assigning enableGiftButton also decides from giftAllowed whether
 * contentGroup is shown. All subscriptions share one CompositeDisposable that is cleared on detach
 * and rebuilt on the next attach.
 */
package com.privolor.waveradio.message.chatroom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindingadapters.KeyboardHelper
import app.bindingadapters.MaskData
import app.bindingadapters.observeMaskData
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import config.ConfigRepository
import app.ui.binding.CommentInputBinding
import app.login.UserRepository
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.util.getLocalizedString
import app.util.throttleClicks
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

class ChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Events pushed through actionSubject to chatInputViewState subscribers. Only Send carries
     * data: the trimmed, non-blank text.
     */
    sealed class ChatInputAction {
        object GiftAction : ChatInputAction()
        object MicAction : ChatInputAction()
        object FocusAction : ChatInputAction()

        data class Send(val message: String) : ChatInputAction()

        object SendImageAction : ChatInputAction()
    }

    private fun focusAndShowKeyboard(binding: CommentInputBinding) {
        binding.commentEditText.requestFocus()
        KeyboardHelper.showKeyboard(binding.commentEditText)
    }

    fun requestCommentFocus() {
        // The 200 ms delay runs on this view's handler, so focus and keyboard come after the
        // current frame's work.
        postDelayed({ focusAndShowKeyboard(binding) }, 200)
    }

    fun mentionUser(name: String) {
        // Replaces any typed text rather than inserting. For example, "Ann" gives "@Ann " with the
        // cursor placed after the trailing space.
        binding.commentEditText.setText("@$name ")
        binding.commentEditText.setSelection(binding.commentEditText.length())
        requestCommentFocus()
    }

    /**
     * Declared before the init block, so it is inflated before subscribeInputs touches its views.
     * The same holds for disposables and both subjects below.
     */
    private val binding: CommentInputBinding = CommentInputBinding.inflate(
        LayoutInflater.from(context), this
    )

    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject keeps no history, so subscribers receive only actions emitted after they
     * subscribe.
     */
    private val actionSubject = PublishSubject.create<ChatInputAction>()
    /**
     * Fires only from the enableGiftButton setter. That is the one point where contentGroup
     * visibility is recomputed.
     */
    private val giftRefreshSubject = PublishSubject.create<Unit>()

    val chatInputViewState: Observable<ChatInputAction> = actionSubject

    private val meRepository: UserRepository by lazy {
        (context.applicationContext as WaveApplication)
            .scope.get<UserRepository>(UserRepository::class, null, null)
    }

    private val configRepository: ConfigRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        // This class implements KoinComponent but not KoinScopeComponent, so the lookup resolves
        // from the root scope.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent)
            component.scope
        else
            component.getKoin().scopeRegistry.rootScope
            ).get<ConfigRepository>(ConfigRepository::class, null, null)
    }

    /**
     * Must be set true before sendImageProgressing is assigned, because that setter checks this
     * flag.
     */
    var sendImageEnabled: Boolean = false
        set(value) {
            field = value
            binding.sendImageButton.visibility = if (value) View.VISIBLE else View.GONE
        }
    var sendImageProgressing: Boolean = false
        set(value) {
            field = value
            if (!sendImageEnabled)
                // The throw happens after field has already taken the new value, but before any
                // visibility change.
                throw IllegalArgumentException(
                    "isSendImageEnabled should be enabled before operate this flag"
                )
            if (value) {
                // INVISIBLE rather than GONE keeps the button's space, so the progress bar can
                // take its place without shifting the layout.
                binding.sendImageButton.visibility = View.INVISIBLE
                binding.sendImageProgressBar.visibility = View.VISIBLE
            } else {
                binding.sendImageButton.visibility = View.VISIBLE
                binding.sendImageProgressBar.visibility = View.GONE
            }
        }

    var enableGiftButton: Boolean = false
        set(value) {
            field = value
            binding.giftButton.visibility = if (value) View.VISIBLE else View.GONE
            giftRefreshSubject.onNext(Unit)
        }

    var enableMicButton: Boolean = false
        set(value) {
            field = value
            binding.micButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    var activeMicButton: Boolean = true
        set(value) {
            // The assignment is ignored when the mic button is not enabled, so the field keeps its
            // previous value.
            if (enableMicButton) {
                field = value
                binding.micButton.isActivated = value
            }
        }


    // True for users without an in-app purchase while no purchase time bonus is configured
    private var giftAllowed = false

    /**
     * Runs after the property initializers above. The first subscribeInputs call therefore happens
     * here, and the first attach finds disposables non-empty and skips resubscribing.
     */
    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorEFF3F0))
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        isFocusable = true
        isFocusableInTouchMode = true

        binding.commentEditText.hint = getLocalizedString(context, "messagepage_dialoguepage_hint_input")
        subscribeInputs()
    }

    private fun subscribeInputs() {

        binding.commentEditText.afterTextChangeEvents()
            .map { (it.editable?.toString()) ?: "" }
            .subscribe {
                // isBlank also covers the empty string, so whitespace-only text such as "   "
                // leaves the send button unselected and disabled.
                val isEmpty = it.isEmpty() || it.isBlank()
                binding.sendButton.isSelected = !isEmpty
                binding.sendButton.isEnabled = !isEmpty
            }.addTo(disposables)

        binding.commentEditText.focusChanges().subscribe { isFocus ->
            if (isFocus) {
                actionSubject.onNext(ChatInputAction.FocusAction)
            }
        }.addTo(disposables)

        binding.commentEditText.throttleClicks().subscribe {
            actionSubject.onNext(ChatInputAction.FocusAction)
        }.addTo(disposables)

        binding.sendButton.throttleClicks().subscribe {
            // Blank text sends nothing but is still cleared. Non-blank text is trimmed, so " hi "
            // is sent as "hi".
            if (!binding.commentEditText.text.isBlank()) {
                actionSubject.onNext(ChatInputAction.Send(binding.commentEditText.text.toString().trim()))
            }
            clearText()
        }.addTo(disposables)

        binding.giftButton.throttleClicks().subscribe {
            actionSubject.onNext(ChatInputAction.GiftAction)
        }.addTo(disposables)

        binding.micButton.throttleClicks().subscribe {
            actionSubject.onNext(ChatInputAction.MicAction)
        }.addTo(disposables)

        binding.sendImageButton.throttleClicks().subscribeBy {
            actionSubject.onNext(ChatInputAction.SendImageAction)
        }.addTo(disposables)


        // take(1) uses only the first user and config pair. Later changes to either leave
        // giftAllowed as it is.
        Observables.combineLatest(
            meRepository.observeUser(), configRepository.observeConfig()
        ).take(1).subscribe { (userInfo, config) ->
            giftAllowed = if (config.isPurchaseTimeBonus()) false else userInfo.hasIAP == false
        }.addTo(disposables)

        giftRefreshSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Hops to the main thread because setContentVisible changes views.
                setContentVisible(binding, giftAllowed && enableGiftButton)
            }
            .addTo(disposables)
    }

    private fun setContentVisible(binding: CommentInputBinding, visible: Boolean) {
        if (visible) {
            binding.contentGroup.visibility = View.VISIBLE
            // Measure first so the background layers can be rounded to half the height
            binding.hintText.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            ((binding.hintText.background as LayerDrawable)
                .getDrawable(0) as GradientDrawable)
                .apply {
                    // For a measured height of 40 px, the outer layer gets radius 20. The inner
                    // layer on the next step gets 18, keeping a 2 px inset.
                    cornerRadius = binding.hintText.measuredHeight.toFloat() / 2
                }
            ((binding.hintText.background as LayerDrawable)
                .getDrawable(1) as GradientDrawable)
                .apply {
                    cornerRadius = binding.hintText.measuredHeight.toFloat() / 2 - 2
                }
        } else
            binding.contentGroup.visibility = View.GONE
    }

    private fun clearText() {
        binding.commentEditText.setText("")
    }

    /**
     * Each read calls observeMaskData again, so every access gives a new Single.
     */
    val editTextMaskData: Single<MaskData> get() = binding.commentEditText.observeMaskData(19)

    override fun getKoin(): Koin = super.getKoin()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // clear() on detach empties the composite but keeps it usable. A later attach sees size 0
        // and rebuilds every subscription on the same views.
        if (disposables.size() == 0) subscribeInputs()
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun disableInput() {
        binding.apply {
            // The gift and mic buttons are left enabled, so their actions can still be emitted.
            sendButton.isEnabled = false
            commentEditText.isEnabled = false
            sendImageButton.isEnabled = false
        }
    }

    fun enableInput() {
        binding.apply {
            // Uses the same non-blank rule as the text watcher, so the send button's state matches
            // the current text.
            sendButton.isEnabled = !binding.commentEditText.text.toString().isBlank()
            commentEditText.isEnabled = true
            sendImageButton.isEnabled = true
        }
    }

    fun setHint(hint: String) {
        binding.commentEditText.hint = hint
    }

    fun setupBackgroundColor(bgResId: Int) {
        setBackgroundColor(ContextCompat.getColor(context, bgResId))
    }

    /** Hides the send and gift buttons, as in a room that takes no more messages. */
    fun hideSendAndGift() {
        binding.sendButton.visibility = View.GONE
        binding.giftButton.visibility = View.GONE
    }

    /**
     * The send button is always shown again. The gift button returns only if enableGiftButton is
     * true.
     */
    fun showSendAndGift() {
        binding.sendButton.visibility = View.VISIBLE
        binding.giftButton.visibility = if (enableGiftButton) View.VISIBLE else View.GONE
    }

    /** Shows whom the next message is addressed to. */
    fun showTargetName(name: String) = mentionUser(name)
}

// The input layout's views under the names this view uses.
private val CommentInputBinding.commentEditText get() = input
private val CommentInputBinding.sendImageButton get() = closeButton
private val CommentInputBinding.sendImageProgressBar get() = progressBar
/**
 * Top-level private, so these names are visible only inside this file.
 */
private val CommentInputBinding.giftButton get() = backButton
