/*
 * Shows the style labels from StyleLabelViewModel as wrapping chips in a flexbox list. Tapping a
 * label passes its config to selectStyleLabel and closes the screen, and the footer's subtitle
 * text works as a cancel button. The adapter is built lazily, so it is first created when onCreate
 * assigns it to the list. Each styleLabels emission replaces the adapter's items.
 */
package com.privolor.waveradio.maintab.my.label

import app.adapter.items.MultiTypeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.flexbox.FlexboxLayoutManager
import com.privolor.waveradio.BaseRadioActivity
import app.ui.binding.ListFooterBinding
import app.util.throttleClicks
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.streamerstyle.StyleLabelDelegate
import ui.streamerstyle.StyleLabelViewModel
import ui.applySystemBarPadding
import ui.postWhenAttached

// The list footer's lower text is this screen's cancel button.
private val ListFooterBinding.btnCancel get() = subtitleText

/**
 * Lets the user pick a streamer style label.
 */
class StyleLabelSettingActivity : BaseRadioActivity() {
    private val viewModel: StyleLabelViewModel by viewModel()
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(this),
            1,
            arrayOf(StyleLabelDelegate { config ->
                viewModel.selectStyleLabel(config)
                // finish runs right after selectStyleLabel, so the chosen config reaches the view
                // model before the screen closes.
                finish()
            }),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ListFooterBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        postWhenAttached {
            binding.root.applySystemBarPadding()
        }

        // The values configure how labels wrap in rows.
        val layoutManager =
            FlexboxLayoutManager(this).apply {
                setFlexWrap(1)
                setFlexDirection(0)
                setAlignItems(4)
                setJustifyContent(2)
            }
        binding.itemList.apply {
            this.layoutManager = layoutManager
            this.adapter = this@StyleLabelSettingActivity.adapter
            // This tells RecyclerView that changes to the items never change the list's own size.
            setHasFixedSize(true)
        }

        viewModel.styleLabels.observe(this) {
            adapter.updateItems(it!!, false)
        }
        // throttleClicks collapses rapid taps, and the subscription is added to disposables so it
        // is released along with the activity's other subscriptions.
        binding.btnCancel.throttleClicks().subscribe { finish() }.addTo(disposables)
    }
}
