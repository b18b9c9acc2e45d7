/*
 * Lets the user pick one sticker from a grid and type a short text for the live session given by
 * the intent, then submits both through StickerInputViewModel. onCreate inflates the binding,
 * feeds each edit into viewModel.content and observes the view model's LiveData to restyle the
 * grid, counter, input and save button. The grid is built lazily on the first selectedIndex
 * emission. Rx subjects from the view model close the screen on submit or show a toast on error,
 * and those subscriptions are held in the base class's disposables.
 */
package com.privolor.waveradio.live.sticker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.GridLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import app.ui.binding.ToolbarPanelBinding
import app.di.ImageLoader
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastEvent
import app.bindingadapters.KeyboardHelper
import app.bindingadapters.StringResolver
import app.bindingadapters.applyWindowInsetsListener
import util.onNextLayout
import app.sticker.StickerInputViewModel

class ChooseLiveStickerActivity : BaseRadioActivity() {

    /**
     * Empty string when the extra is absent; the key must match the one written in createIntent.
     */
    private val liveId: String by lazy { intent.getStringExtra("bundle_liveId") ?: "" }

    private val viewModel: StickerInputViewModel by viewModel()

    private val stickerBinding by lazy {
        ToolbarPanelBinding.inflate(layoutInflater)
    }

    /**
     * Greys out the title and counter and blocks editing when disabled; when enabled, it refocuses
     * the field and moves the cursor to the end of any existing text.
     */
    private fun applyInputEnabled(enable: Boolean) {
        with(stickerBinding) {
            val color = if (enable) {
                ContextCompat.getColor(this@ChooseLiveStickerActivity, R.color.black)
            } else {
                ContextCompat.getColor(this@ChooseLiveStickerActivity, R.color.grey_17)
            }

            titleView.setTextColor(color)
            lengthTextView.setTextColor(color)
            contentEditText.isEnabled = enable
            if (enable) {
                contentEditText.requestFocus()
                contentEditText.setSelection(contentEditText.length())
            }
        }
    }

    /**
     * The childCount guard makes this a no-op after the first call, since the selectedIndex
     * observer calls it on every emission.
     */
    private fun addStickerViews() = with(stickerBinding) {
        if (gridLayout.childCount == 0) {
            viewModel.stickers.forEachIndexed { index, stickerDto ->
                val imageView = ImageView(this@ChooseLiveStickerActivity)
                // Weight 1 on both the row and column specs makes every cell share the grid's
                // space equally.
                imageView.layoutParams = GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
                )
                // Cell 0 shows a local drawable instead of its imageUrl.
                ImageLoader.with(this@ChooseLiveStickerActivity).load(
                    if (index == 0) R.drawable.live_sticker_empty else stickerDto.imageUrl
                ).into(imageView)
                imageView.setOnClickListener {
                    viewModel.selectSticker(index)
                }
                gridLayout.addView(imageView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lazy stickerBinding is forced before super.onCreate so the view exists before the base
        // class runs.
        val stickerBinding = this.stickerBinding
        super.onCreate(savedInstanceState)
        setContentView(stickerBinding.root)

        // Insets are applied only after the first layout pass.
        onNextLayout {
            stickerBinding.root.applyWindowInsetsListener()
        }

        stickerBinding.contentEditText.requestFocus()
        stickerBinding.contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString()
                viewModel.content = text
                // Limit the input to two lines and the second line to eight characters
                if (stickerBinding.contentEditText.layout != null && stickerBinding.contentEditText.layout.lineCount > 2
                    || text.contains("\n") && text.split("\n")[1].length > 8
                ) {
                    stickerBinding.contentEditText.text.delete(
                        stickerBinding.contentEditText.text.length - 1,
                        stickerBinding.contentEditText.text.length
                    )
                }
            }
        })

        stickerBinding.toolbar.setNavigationOnClickListener {
            KeyboardHelper.hideKeyboard(stickerBinding.contentEditText)
            finish()
        }

        stickerBinding.saveButton.setOnClickListener {
            viewModel.submitSticker(liveId)
        }

        // Each emission hides the keyboard and closes the screen; its payload is ignored.
        viewModel.submitSubject.subscribeBy(onNext = {
            KeyboardHelper.hideKeyboard(stickerBinding.contentEditText)
            finish()
        }).addTo(disposables)

        viewModel.errorMessageSubject.subscribeBy(onNext = {
            showToast(ToastEvent.ActionType.ToastMessage(StringResolver.getLocalizedString(this, it)))
        }).addTo(disposables)

        // A null index means nothing is selected: all cells are dimmed to 0.4 and input stays
        // enabled. Selecting index 0 disables text input and swaps cell 0's image to the close
        // icon, while any other index restores it. Submit state is recomputed from the current
        // text length because the input state just changed.
        viewModel.selectedIndex.observe(this) { index ->
            addStickerViews()
            applyInputEnabled(index == null || index != 0)
            viewModel.updateSubmitEnabled(stickerBinding.contentEditText.length())
            ImageLoader.with(this).load(if (index != 0) R.drawable.live_sticker_empty else R.drawable.ic_close_black_24dp).into(
                stickerBinding.gridLayout.getChildAt(0) as ImageView
            )
            val gridLayout = stickerBinding.gridLayout
            for (i in 0 until gridLayout.childCount) {
                gridLayout.getChildAt(i).alpha = if (index == null || i != index) 0.4f else 1.0f
            }
        }
        // The equality check stops a loop: setText fires the TextWatcher, which writes
        // viewModel.content and could re-emit contentText. It also keeps the cursor in place while
        // the user types.
        viewModel.contentText.observe(this) { text ->
            if (text != stickerBinding.contentEditText.text.toString()) stickerBinding.contentEditText.setText(text)
        }
        viewModel.counterText.observe(this) { text ->
            stickerBinding.lengthTextView.text = text
        }
        // Counter turns teal when contentValid is true and red otherwise.
        viewModel.contentValid.observe(this) { contentValid ->
            stickerBinding.lengthTextView.setTextColor(
                if (contentValid) ResourcesCompat.getColor(resources, R.color.teal_800, null)
                else ResourcesCompat.getColor(resources, R.color.red, null)
            )
        }
        viewModel.submitEnabled.observe(this) { enabled ->
            stickerBinding.saveButton.isEnabled = enabled
        }
    }

    companion object {
        fun start(context: Context, liveId: String) {
            context.startActivity(createIntent(context, liveId))
        }

        /**
         * The liveId travels as the "bundle_liveId" extra read back by the liveId property.
         */
        fun createIntent(context: Context, liveId: String): Intent {
            return Intent(context, ChooseLiveStickerActivity::class.java).also {
                it.putExtra("bundle_liveId", liveId)
            }
        }
    }
}
