/*
 * Creates the row's title TextView with a single line, 16sp text and the Black colour resource; it
 * serves as AndroidView's factory.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R

internal val TextViewFactory: (Context) -> TextView = { context ->
    TextView(context).apply {
        maxLines = 1
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.Black))
    }
}
