/*
 * A loading dialog that shows the loading_dialog layout at its content size over a transparent
 * window and cannot be dismissed by the user.
 */
package com.privolor.waveradio.util.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R

@StabilityInferred(parameters = 1)
class LoadingDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // The transparent window background lets only the layout's own background show around the
        // content.
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))
        // Back presses and outside touches do not close it, so the caller must dismiss it.
        setCancelable(false)
    }
}
