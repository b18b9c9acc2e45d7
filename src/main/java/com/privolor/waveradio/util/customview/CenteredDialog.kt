package com.privolor.waveradio.util.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R

/**
 * A custom dialog shown in the center of the screen.
 * The dialog is not cancelable and has a transparent background.
 **/
class CenteredDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the layout for the dialog
        setContentView(R.layout.dialog_centered_progress)

        // Set the dialog to wrap content, centered
        window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Without a transparent window background the default dialog frame would show around the
        // layout.
        window?.setBackgroundDrawable(
            ContextCompat.getDrawable(context, android.R.color.transparent)
        )
        window?.setGravity(Gravity.CENTER)

        // Make the dialog non-cancelable
        setCancelable(false)
    }
}
