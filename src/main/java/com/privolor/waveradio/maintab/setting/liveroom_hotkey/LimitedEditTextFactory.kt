/*
 * Builds the content field for one hot-key item the same way as the title field, and starts it
 * with the item's content. Debounced changes go through LimitedTextListener into the shared
 * content state and onLimitedTextChanged. The subscription lives in the fragment's disposables.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.content.Context
import androidx.compose.runtime.MutableState
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import filter.CharCountFilter as TextLengthFilter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit

class LimitedEditTextFactory(
    private val editLimitText: String,
    private val editLimitTextPlaceHolder: String,
    private val fragment: LiveRoomHotKeySettingFragment,
    private val item: HotKeySettingDisplayItem,
    private val onLimitedTextChanged: (String, Boolean) -> Unit,
    private val state: MutableState<String>
) : (Context) -> WaveEditTextView {

    override fun invoke(context: Context): WaveEditTextView {
        val editText = WaveEditTextView(context)

        val config = WaveEditTextView.Config(
            titleText = editLimitText,
            editTextHintText = editLimitTextPlaceHolder,
            editTextFilters = listOf(TextLengthFilter(505)),
            imeAction = 0,
            countVisible = true,
            maxCount = 500
        )
        editText.setConfig(config)

        val action = LimitedTextListener(onLimitedTextChanged, state)
        val consumer = HotKeyFunctionConsumer(action)
        val subscription = editText.afterEditTextChanged
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)

        subscription.addTo(getDisposables(fragment))

        editText.setTextToEditText(item.content)
        // Writes the starting content directly, since the listener only fires after a debounced
        // change.
        writeContentState(state, item.content)

        return editText
    }
}
