/*
 * Wraps a search text field, a left search button and a close button, and turns their input into
 * one stream of State events on searchInputState. Listeners set in init emit Focus or UnFocus on
 * focus changes, AfterTextChanged on each edit, Query on the keyboard action, and LeftButtonClick
 * or ClearSearch on the buttons. currentKeyword is written by the text watcher and read by the
 * editor action. focusInput, clearSearch and setSearchEnabled drive the same widgets, so they feed
 * back into these listeners.
 */
package com.privolor.waveradio.maintab.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import com.privolor.waveradio.R
import common.android.ui.util.display.DisplayUnits
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.layout_search_view.*

class WaveSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // PublishSubject keeps no history, so a subscriber only sees events emitted after it
    // subscribes; exposing it only as an Observable keeps outside code from pushing events.
    private val searchInputSubject = PublishSubject.create<State>()
    val searchInputState: Observable<State> = searchInputSubject

    var passEventToParent = false
    // Holds the field's text after each edit; null text is stored as an empty string.
    var currentKeyword = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true)

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUnits.dp(64))

        // Any editor action id sends a Query with the last watched text, and returning true
        // consumes the action.
        searchEditText.setOnEditorActionListener { _, _, _ ->
            hideKeyboard()
            searchInputSubject.onNext(State.Query(currentKeyword))
            true
        }

        searchEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showKeyboard()
                searchInputSubject.onNext(State.Focus)
            } else {
                searchInputSubject.onNext(State.UnFocus)
            }
        }

        // One click while the field is focused emits UnFocus, then AfterTextChanged(""), then
        // ClearSearch.
        closeButton.setOnClickListener {
            clearSearch()
            searchInputSubject.onNext(State.ClearSearch)
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentKeyword = s?.toString() ?: ""
                searchInputSubject.onNext(State.AfterTextChanged(currentKeyword))

                // Blank text hides the button, so a field holding only "  " shows no close button.
                closeButton.isVisible = !s.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        searchButton.setOnClickListener {
            hideKeyboard()
            searchInputSubject.onNext(State.LeftButtonClick)
        }
    }

    // When passEventToParent is true the layout intercepts every gesture so its children never get
    // it; when false, children get touches and unhandled ones return to the parent.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        super.onInterceptTouchEvent(ev)
        return passEventToParent
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        return passEventToParent
    }

    fun setLeftImageResource(@DrawableRes iconResId: Int) {
        searchButton.setImageResource(iconResId)
    }

    private fun showKeyboard() {
        context.getSystemService<InputMethodManager>()?.showSoftInput(searchEditText, 0)
    }

    private fun hideKeyboard() {
        context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    // showKeyboard is called explicitly because requestFocus on an already focused field fires no
    // focus change.
    fun focusInput() {
        searchEditText.requestFocus()
        showKeyboard()
    }

    fun clearSearch() {
        hideKeyboard()
        searchEditText.clearFocus()
        searchEditText.setText("")
    }

    // Only the text field changes here; the buttons are left as they are.
    fun setSearchEnabled(enabled: Boolean) {
        searchEditText.isEnabled = enabled
    }

    sealed class State {
        data class Query(val text: String) : State()
        data class AfterTextChanged(val text: String) : State()
        object LeftButtonClick : State()
        object ClearSearch : State()
        object Focus : State()
        object UnFocus : State()
    }
}
