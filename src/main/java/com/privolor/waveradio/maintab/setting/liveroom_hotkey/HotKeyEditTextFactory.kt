/*
 * Builds the title field for one hot-key item and preloads it with the item's title. Text changes
 * are debounced, written to the shared title state and reported through onChange. The subscription
 * is added to the fragment's disposables.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.content.Context
import androidx.compose.runtime.MutableState
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView
import filter.VisibleCharCountFilter as VisibleLengthFilter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit

class HotKeyEditTextFactory(
    private val editHint: String,
    private val editPlaceholder: String,
    private val fragment: LiveRoomHotKeySettingFragment,
    private val item: HotKeySettingDisplayItem,
    private val onChange: (String, Boolean) -> Unit,
    private val state: MutableState<String>
) : (Context) -> WaveEditTextView {

    override fun invoke(context: Context): WaveEditTextView {
        val editText = WaveEditTextView(context)

        val config = WaveEditTextView.Config(
            titleText = editHint,
            editTextHintText = editPlaceholder,
            editTextFilters = listOf(VisibleLengthFilter(10)),
            imeAction = 5,
            countVisible = true,
            maxCount = 5
        )
        editText.setConfig(config)

        val action = HotKeyTextListener(onChange, state)
        val consumer = HotKeyFunctionConsumer(action)
        val subscription = editText.afterEditTextChanged
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)

        // The subscription is disposed together with the fragment's other subscriptions.
        subscription.addTo(getDisposables(fragment))

        editText.setTextToEditText(item.title)
        // Seeds the state at once instead of waiting for a debounced update.
        writeTitleState(state, item.title)

        return editText
    }
}
