package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.content.Context
import androidx.compose.runtime.MutableState
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import filter.TextLengthFilter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * Builds the content edit field, hooks its debounced changes to LimitedTextListener and seeds it
 * with the item's content.
 */
class LimitedEditTextFactory(
    private val title: String,
    private val hint: String,
    private val fragment: LiveRoomHotKeySettingFragment,
    private val item: HotKeySettingDisplayItem,
    private val onChange: (String, Boolean) -> Unit,
    private val state: MutableState<String>
) : (Context) -> WaveEditTextView {

    override fun invoke(context: Context): WaveEditTextView {
        val editText = WaveEditTextView(context)

        val config = WaveEditTextView.Config2(
            titleString = title,
            bigSizeText = true,
            hintString = hint,
            filters = listOf(TextLengthFilter(505)),
            imeAction = 0,
            showCounter = true,
            maxLength = 500,
            allowNoSubmit = true
        )
        editText.setConfig(config)

        val action = LimitedTextListener(onChange, state)
        val consumer = HotKeyFunctionConsumer(action)
        val subscription = editText.afterEditTextChanged
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)

        subscription.addTo(getDisposables(fragment))

        // The content is set after subscribing, so the initial value also reaches the listener.
        editText.setTextToEditText(item.content)
        writeContentState(state, item.content)

        return editText
    }
}
