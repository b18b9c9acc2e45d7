/*
 * A text-entry bar for changing a sticker's text, with a 16-character limit. A watcher updates a
 * counter label on every edit. The keyboard's Done action passes text of 1 to 16 characters to
 * onUpdateListener, then clears the field and hides the keyboard. Focus changes on the field
 * switch the whole view between VISIBLE and GONE through an Rx subscription, which lives in
 * disposables until the view detaches.
 */
package com.privolor.waveradio.live.pushstream.interactive

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.bindingadapters.KeyboardHelper
import app.ui.binding.SearchBarBinding
import com.jakewharton.rxbinding4.view.focusChanges
import com.privolor.waveradio.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class UpdateStickerContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: SearchBarBinding = SearchBarBinding.inflate(LayoutInflater.from(context), this, true)
    var onUpdateListener: ((String) -> Unit)? = null
    private val disposables = CompositeDisposable()
    init {
        binding.editText.addTextChangedListener(TextLengthWatcher(binding, this))
        binding.editText.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // The limit is checked here as well as in the watcher, because the watcher
                    // only recolours the counter and never blocks input.
                    val content = binding.editText.text.toString()
                    when {
                        // Text over 16 characters is ignored: the field keeps it, the keyboard
                        // stays open, and the counter stays in the warning colour.
                        content.length > 16 -> {
                        }
                        content.isEmpty() -> {
                            // Done on an empty field only closes input; the listener is not
                            // called.
                            dismissInput()
                        }
                        content.length <= 16 -> {
                            onUpdateListener?.invoke(content)
                            // Clearing runs after the listener has read the text, so the next edit
                            // starts from 0/16.
                            binding.editText.setText("")
                            dismissInput()
                        }
                    }
                    // Every Done press, including an ignored over-limit one, is reported as
                    // handled; other actions return false.
                    true
                }

                else -> false
            }

        }
        // The view is only shown while its input field has focus
        binding.editText.focusChanges().subscribe {
            this.visibility = if (it) View.VISIBLE else View.GONE
        }.addTo(disposables)
    }

    /** Shows the sticker's current text as the hint of the field that changes it. */
    fun setContent(content: String) {
        binding.editText.hint = content
    }

    fun dismissInput() {
        // Clearing focus here also takes it from the field, and the focus subscription then hides
        // the view.
        this.clearFocus()
        KeyboardHelper.hideKeyboard(binding.editText)
    }

    fun showAndFocus() {
        this.visibility = View.VISIBLE
        // Focus and keyboard are requested on a later pass of the message queue, not at once.
        post {
            showKeyboardDeferred()
        }
    }

    private fun showKeyboardDeferred() {
        this.requestFocus()
        KeyboardHelper.showKeyboard(binding.editText)
    }

    override fun onDetachedFromWindow() {
        disposables.dispose()
        super.onDetachedFromWindow()
    }


    private class TextLengthWatcher(private val binding: SearchBarBinding, private val view: UpdateStickerContentView): TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // For example, "hello" gives "5/16" in the icon colour, while 17 characters give
            // "17/16" in the warning colour.
            val currentLength = s.toString().length
            binding.labelView.text = "$currentLength/16"
            binding.labelView.setTextColor(if (currentLength <= 16) {
                ResourcesCompat.getColor(view.resources, R.color.icon_color, null)
            } else {
                ResourcesCompat.getColor(view.resources, R.color.bg_warning_color, null)
            })
        }

    }
}

/** The sticker text field. */
private val SearchBarBinding.editText get() = inputField
