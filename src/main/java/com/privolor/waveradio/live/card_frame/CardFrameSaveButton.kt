package com.privolor.waveradio.live.card_frame

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.binding.ToolbarRecyclerBinding3
import app.util.getLocalizedString
import com.privolor.waveradio.R

/** The shared toolbar+list layout has no save button: the chooser adds one at the toolbar's end on first use. */
internal val ToolbarRecyclerBinding3.saveButton: TextView
    get() = toolbar.findViewById(R.id.card_frame_save_button) ?: TextView(root.context).also {
        it.id = R.id.card_frame_save_button
        it.text = root.context.getLocalizedString("framesetting_btn_save")
        it.setPadding(32, 0, 32, 0)
        toolbar.addView(it, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }
