/*
 * A form field wraps a single-line edit text with a title, a subtitle, an optional character
 * counter, an optional end image and an optional action button, all drawn from the inflated
 * binding. `setConfig` stores a `Config` and pushes every setting onto the child views through
 * `setupUI`. `bindEvents` turns focus, click and text-change events into `PublishSubject`
 * emissions that callers read through the public properties. The shared `focused`,
 * `counterVisible` and `textSetting` flags link these handlers to the `state` setter. Event
 * subscriptions are cleared on detach and rebuilt on the next attach.
 */
package com.privolor.waveradio.util.customview.edit_text

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.bindingadapters.setDebouncedClickListener
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.afterTextChangeEvents
import app.ui.binding.EditFormBinding
import app.display.DisplayUtil
import filter.CharCountFilter
import filter.VisibleCharCountFilter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import app.util.appendRequiredMark
import app.util.countCharacters
import app.util.countVisibleCharacters
import app.util.setLocalizedText
import app.util.rx3.throttleClicks
import java.util.concurrent.TimeUnit

class WaveEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with `this` as parent attaches the field's child views directly to this
     * `ConstraintLayout`.
     */
    private val binding: EditFormBinding = EditFormBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts with all defaults, so the handlers in `bindEvents` read valid values even before
     * `setConfig` is called.
     */
    private var configuration = Config()

    /**
     * These are plain `PublishSubject`s, so a subscriber only receives events emitted after it
     * subscribes; nothing is replayed.
     */
    private val focusChangeSubject = PublishSubject.create<Boolean>()
    private val editTextClickSubject = PublishSubject.create<Unit>()
    private val afterTextChangedSubject = PublishSubject.create<String>()

    private val confirmSubject = PublishSubject.create<String>()
    private val viewClickSubject = PublishSubject.create<String>()

    /**
     * `focused` remembers the last focus value so that a later `Recover` state can restore the
     * right underline color. `counterVisible` gates the counter update. `textSetting` mutes
     * `afterEditTextChanged` during programmatic text changes.
     */
    private var focused = false
    private var counterVisible = false
    private var textSetting = false

    private val compositeDisposable = CompositeDisposable()
    private val actionBtnDisposable = CompositeDisposable()
    /**
     * Set on detach so that `onAttachedToWindow` rebuilds the subscriptions only after they were
     * cleared; this avoids subscribing twice on the first attach, since `init` has already bound
     * them.
     */
    private var eventsCleared = false

    val onEditTextFocusChanged: PublishSubject<Boolean>
        get() = focusChangeSubject

    val onEditTextClicked: PublishSubject<Unit>
        get() = editTextClickSubject

    val afterEditTextChanged: PublishSubject<String>
        get() = afterTextChangedSubject

    /**
     * Emits the field's current text each time the action button of a `WithBtn` config is tapped.
     */
    val onEditTextConfirm: PublishSubject<String>
        get() = confirmSubject

    /**
     * Emits the current text when the bottom divider is tapped, which only happens when
     * `enableWholeClick` is set.
     */
    val onViewClicked: PublishSubject<String>
        get() = viewClickSubject

    val editText: AppCompatEditText
        get() = binding.inputField

    /**
     * Every visual and behavioural option of the field; `setupUI` reads it in full on each
     * `setConfig`. `maxCount` is only used by the counter. `enableErrorStateSelf` lets the counter
     * switch `state` to `Error` on its own when the limit is exceeded.
     */
    data class Config(
        val type: ActionType = ActionType.DefaultType,
        val titleText: String = "",
        val titleTextVisible: Boolean = true,
        val titleTextMustField: Boolean = false,
        @ColorRes val titleTextColorResId: Int = 2131100732,
        val titleTextSize: Float = 14f,
        val editTextHintText: String = "",
        val editTextFilters: List<InputFilter>? = null,
        val editTextSize: Float = 18f,
        @ColorRes val editTextHintColorResId: Int = 2131100720,
        @ColorRes val editTextUnderLineResId: Int = 2131100722,
        val subTitleText: String = "",
        val subTitleTextSize: Float = 12f,
        @ColorRes val subTitleTextColorResId: Int = 2131100718,
        @ColorRes val actionBtnColorRes: Int = 2131100635,
        @DrawableRes val actionBtnBgRes: Int = 2131233042,
        val maxLine: Int? = null,
        val inputType: Int = InputType.TYPE_CLASS_TEXT,
        val imeAction: Int = EditorInfo.IME_ACTION_DONE,
        val countVisible: Boolean = false,
        val forceEditTextDisable: Boolean = false,
        val enableWholeClick: Boolean = false,
        val maxCount: Int = 20,
        val enableErrorStateSelf: Boolean = false
    )

    /**
     * Chooses the trailing element. `EndImageType` makes any text edit hide the end image, and
     * `WithBtn` shows the action button labelled by the given i18n key.
     */
    sealed class ActionType {
        object DefaultType: ActionType()
        object EndImageType: ActionType()
        data class WithBtn(val btnI18nKey: String): ActionType()

        companion object ActionTypeCompanion {
            fun changeButtonType() = WithBtn("my_profileeditpage_btn_change")
        }
    }

    /**
     * `Recover` with a null subtitle falls back to the configured subtitle. `Error` paints the
     * title, subtitle and underline with the error color, then recolors the subtitle with its own
     * color.
     */
    sealed class ViewState {
        data class Recover(val subTitle: String? = null): ViewState()
        data class Error(
            val subTitle: String,
            @ColorRes val errorColorResId: Int = 2131099803,
            @ColorRes val subTitleTextColorResId: Int = 2131099803
        ): ViewState()
    }

    init {
        bindEvents()
    }

    private fun bindEvents() {
        compositeDisposable.add(
            binding.inputField.focusChanges().subscribe {
                focused = it
                // While in the `Error` state, focus changes leave the error colors in place; the
                // stored focus still lets `Recover` pick the right underline color later.
                if (state !is ViewState.Error) {
                    updateTextColors(it)
                }
                focusChangeSubject.onNext(it)
            }
        )

        compositeDisposable.add(
            binding.inputField.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                editTextClickSubject.onNext(Unit)
            }
        )

        compositeDisposable.add(
            binding.inputField.afterTextChangeEvents().subscribe {
                val str = it.editable?.toString() ?: ""
                // The hint is shown only while the field is empty, so it does not stay visible
                // behind the typed text.
                setEditHintText(if (str.isEmpty()) configuration.editTextHintText else "")
                // Hint and counter are still updated during a programmatic `setTextToEditText`;
                // only the emission to listeners is held back.
                if (!textSetting) {
                    afterTextChangedSubject.onNext(str)
                }

                if (counterVisible) {
                    val maxCount = configuration.maxCount
                    val inputText = binding.inputField.text?.toString() ?: ""
                    // the counting rule follows the counting filter configured on the field
                    val currentCount = when {
                        // `CharCountFilter` is checked first, so it wins if both filter kinds are
                        // configured; with neither, the plain string length is used.
                        configuration.editTextFilters?.any { it is CharCountFilter } == true -> str.countCharacters()
                        configuration.editTextFilters?.any { it is VisibleCharCountFilter } == true -> str.countVisibleCharacters()
                        else -> inputText.length
                    }
                    binding.labelText.text = "$currentCount/$maxCount"
                    if (configuration.enableErrorStateSelf) {
                        // With `maxCount` 20, typing the 21st character shows "21/20" and sets
                        // `Error("")`. The empty subtitle hides the subtitle line, and deleting
                        // back to 20 sets `Recover()`, restoring the configured subtitle.
                        state = if (currentCount > maxCount) ViewState.Error("") else ViewState.Recover()
                    }
                }

                if (configuration.type is ActionType.EndImageType) {
                    if (binding.iconView.isVisible) {
                        // `setEndImage(null)` makes the icon `INVISIBLE`, so its space in the
                        // layout is kept.
                        setEndImage(null)
                    }
                }
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (eventsCleared) {
            eventsCleared = false
            bindEvents()
        }
    }

    override fun onDetachedFromWindow() {
        // clear() rather than dispose() keeps the container usable, and the event subscriptions
        // are recreated when the view is attached again.
        compositeDisposable.clear()
        eventsCleared = true
        super.onDetachedFromWindow()
    }

    fun setConfig(config: Config) {
        // The config is applied in full on each call. The action button keeps a single click
        // subscription, so calling this repeatedly still makes one tap emit one confirm event.
        configuration = config
        setupUI()
    }

    /**
     * A `WithBtn` config leaves the button disabled, so callers must enable it through this method
     * before taps can confirm.
     */
    fun setActionBtnEnable(enable: Boolean) {
        with(binding.actionText) {
            isEnabled = enable
        }
    }

    fun setActionBtnIsVisible(visible: Boolean) {
        with(binding.actionText) {
            isVisible = visible
        }
    }

    fun setActionBtnTextByI18n(i18nKey: String) {
        with(binding.actionText) {
            setLocalizedText(i18nKey)
        }
    }

    /**
     * Only cursor and focusability change; the view itself stays enabled, so clicks can still
     * reach `onEditTextClicked`.
     */
    fun setEditTextEnable(enable: Boolean) {
        with(binding.inputField) {
            isCursorVisible = enable
            isFocusable = enable
            isFocusableInTouchMode = enable
        }
    }

    fun setEditTextProgressBarVisible(visible: Boolean) {
        with(binding.progressBar) {
            isVisible = visible
        }
    }

    /**
     * Setting null stores the value but leaves the views as they are.
     */
    var state: ViewState? = null
        set(value) {
            field = value
            value?.let { stateValue ->
                when(stateValue) {
                    is ViewState.Recover -> {
                        setSubTitle(stateValue.subTitle ?: configuration.subTitleText)
                        // Restores the focus-dependent colors, undoing any error coloring.
                        updateTextColors(focused)
                    }
                    is ViewState.Error -> {
                        setSubTitle(stateValue.subTitle)
                        setErrorState(ContextCompat.getColor(context, stateValue.errorColorResId))
                        // Runs after `setErrorState` so that the subtitle can get a color
                        // different from the error color.
                        setSubTitleTextColor(ContextCompat.getColor(context, stateValue.subTitleTextColorResId))
                    }
                }
            }
        }

    /**
     * Puts the cursor at the end of the new text, and sets `textSetting` so this change and any
     * within the following second are not reported to `afterEditTextChanged`.
     */
    fun setTextToEditText(text: CharSequence) {
        textSetting = true
        with(binding.inputField) {
            setText(text)
            setSelection(length())
        }
        // text changes are not reported to afterEditTextChanged until the timer has passed
        compositeDisposable.add(
            Single.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { textSetting = false }
        )
    }

    /**
     * Only toggles clickability; the divider's visibility and click listener are set in `setupUI`
     * when `enableWholeClick` is on.
     */
    fun setWholeClickable(clickable: Boolean) {
        binding.dividerBottom.isClickable = clickable
    }

    /**
     * A null `resId` clears the drawable and makes the icon `INVISIBLE`. An optional size in
     * pixels overrides the layout size, and reassigning `layoutParams` makes the new size take
     * effect.
     */
    fun setEndImage(@DrawableRes resId: Int?, sizeInPx: Size? = null) {
        val pairResult = resId?.let {
            ContextCompat.getDrawable(context, resId) to View.VISIBLE
        }
            ?: (null to View.INVISIBLE)
        val drawable = pairResult.first
        val visibility = pairResult.second

        with(binding.iconView) {
            setImageDrawable(drawable)
            this.visibility = visibility

            sizeInPx?.let {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = sizeInPx.width
                    height = sizeInPx.height
                    layoutParams = this
                }
            }
        }
    }

    private fun setupUI() {
        setTitleTextColor(ContextCompat.getColor(context, configuration.titleTextColorResId))
        // The input text reuses the title color resource, not a separate edit-text color.
        setEditTextColor(ContextCompat.getColor(context, configuration.titleTextColorResId))
        setTitle(configuration.titleText, configuration.titleTextSize)
        setTitleVisible(configuration.titleTextVisible)
        if (configuration.titleTextMustField) {
            // Runs after `setTitle`, which replaces the title text, so the required mark is added
            // to the fresh title rather than being lost.
            markTitleMustField()
        }

        setEditHintTextColor(ContextCompat.getColor(context, configuration.editTextHintColorResId))
        setEditHintText(configuration.editTextHintText)
        setEditTextUnderLineColor(ContextCompat.getColor(context, configuration.editTextUnderLineResId))
        // A null filter list or null `maxLine` leaves whatever the field already had.
        configuration.editTextFilters?.let {
            setEditAttribute(it)
        }
        binding.inputField.textSize = configuration.editTextSize

        configuration.maxLine?.let {
            setEditMaxLine(it)
        }

        setImeOption(configuration.imeAction)
        setInputType(configuration.inputType)
        setSubTitleTextColor(ContextCompat.getColor(context, configuration.subTitleTextColorResId))
        // Passing the size here keeps it fixed; later calls from `state` changes omit it and keep
        // that size.
        setSubTitle(configuration.subTitleText, configuration.subTitleTextSize)
        setCounterVisible(configuration.countVisible)

        // configure action button
        if (configuration.type is ActionType.WithBtn) {
            with(binding) {
                actionText.apply {
                    setActionBtnTextByI18n((configuration.type as ActionType.WithBtn).btnI18nKey)
                    setTextColor(ContextCompat.getColorStateList(context, configuration.actionBtnColorRes))
                    background = ContextCompat.getDrawable(context, configuration.actionBtnBgRes)
                    visibility = View.VISIBLE
                    // The button starts disabled on every config application, even if it was
                    // enabled before.
                    isEnabled = false
                    // Clearing before adding keeps exactly one click subscription. This container
                    // is not cleared on detach, so the button keeps working across re-attachment.
                    actionBtnDisposable.clear()
                    actionBtnDisposable.add(
                        throttleClicks().subscribe {
                            confirmSubject.onNext(editText.text.toString())
                        }
                    )
                }
                iconView.visibility = View.GONE
                progressBar.visibility = View.GONE
                // Right padding of 75dp keeps typed text from running under the action button.
                editText.setPadding(0, 0, DisplayUtil.dpToPx(75), 0)
            }
        }
        if (configuration.forceEditTextDisable) {
            // A false `forceEditTextDisable` does not re-enable the field; it only skips this
            // call.
            setEditTextEnable(false)
        }
        if (configuration.enableWholeClick) {
            binding.dividerBottom.apply {
                isVisible = true
                setDebouncedClickListener {
                    viewClickSubject.onNext(binding.inputField.text?.toString() ?: "")
                }
            }
        }
    }

    private fun markTitleMustField() {
        val title = binding.titleText
        title.appendRequiredMark()
    }

    private fun updateTextColors(hasFocus: Boolean) {
        setTitleTextColor(ContextCompat.getColor(context, configuration.titleTextColorResId))
        setSubTitleTextColor(ContextCompat.getColor(context, configuration.subTitleTextColorResId))
        // A focused field underlines in the title color, and an unfocused one in the configured
        // underline color.
        setEditTextUnderLineColor(ContextCompat.getColor(context, if (hasFocus) configuration.titleTextColorResId else configuration.editTextUnderLineResId))
    }

    private fun setCounterVisible(visible: Boolean) {
        counterVisible = visible
        with(binding.labelText) {
            isVisible = visible
        }
    }

    private fun setEditAttribute(filters: List<InputFilter>) {
        // Replaces every existing filter on the input field with the configured list.
        binding.inputField.filters = filters.toTypedArray()
    }

    private fun setEditHintText(text: CharSequence) {
        binding.inputField.hint = text
    }

    private fun setEditHintTextColor(@ColorInt color: Int) {
        binding.inputField.setHintTextColor(color)
    }

    private fun setEditMaxLine(maxLine: Int) {
        binding.inputField.maxLines = maxLine
    }

    private fun setEditTextColor(@ColorInt color: Int) {
        binding.inputField.setTextColor(color)
    }

    private fun setEditTextUnderLineColor(@ColorInt color: Int) {
        binding.dividerTop.setBackgroundColor(color)
    }

    private fun setErrorState(@ColorInt color: Int) {
        setTitleTextColor(color)
        setSubTitleTextColor(color)
        setEditTextUnderLineColor(color)
    }

    private fun setImeOption(option: Int) {
        binding.inputField.imeOptions = option
    }

    private fun setInputType(inputType: Int) {
        // `setRawInputType` sets the content type integer without replacing the field's key
        // listener.
        binding.inputField.setRawInputType(inputType)
    }

    private fun setSubTitleTextColor(@ColorInt color: Int) {
        with(binding.hintText) {
            applyTextColor(this, color)
        }
    }

    private fun setSubTitleVisible(visible: Boolean) {
        with(binding.hintText) {
            isVisible = visible
        }
    }

    private fun setTitleTextColor(@ColorInt color: Int) {
        with(binding.titleText) {
            applyTextColor(this, color)
        }
    }

    private fun setTitleVisible(visible: Boolean) {
        with(binding.titleText) {
            isVisible = visible
        }
    }

    private fun setSubTitle(text: CharSequence, textSpSize: Float? = null) {
        with(binding.hintText) {
            applyText(this, text)
            textSpSize?.let { setTextSize(it) }
        }
        // An empty subtitle hides the subtitle view, so `Error("")` shows only the colors and no
        // message.
        setSubTitleVisible(text.isNotEmpty())
    }

    private fun applyText(view: TextView, text: CharSequence) {
        view.text = text
    }

    private fun applyTextColor(view: TextView, @ColorInt color: Int) {
        view.setTextColor(color)
    }

    private fun setTitle(text: CharSequence, textSpSize: Float? = null) {
        with(binding.titleText) {
            applyText(this, text)
            textSpSize?.let { setTextSize(it) }
        }
    }
}
