/*
 * A toast that shows a message centered on screen with an icon above the text, built from the
 * custom_toast layout.
 */
package com.privolor.waveradio.util.customview

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.R

@StabilityInferred(parameters = 1)
class CustomToast(activity: Activity, icon: Int, message: String) : Toast(activity) {

    init {
        setGravity(Gravity.CENTER, 0, 0)
        val view = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById(R.id.toast_layout_container)
        )
        setView(view)
        view.findViewById<TextView>(R.id.custom_toast_message)
            ?.apply {
                text = message
                // The icon resource goes in the top slot; zero leaves the other three sides
                // without a drawable.
                setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
            }
    }
}
