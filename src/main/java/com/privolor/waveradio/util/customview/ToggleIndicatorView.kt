/*
 * Shows a small on/off dot: init sizes it to 5dp with 3dp side margins for a LinearLayout parent
 * and shows the off image, and setState records the state in enable and swaps between the on and
 * off drawables.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.privolor.waveradio.R
import app.display.DisplayUtil

class ToggleIndicatorView(
    context: Context,
    attrs: AttributeSet?
) : ImageView(context, attrs) {

    /**
     * Matches the shown image only when changed through setState; assigning it directly does not
     * swap the drawable.
     */
    var enable: Boolean = false

    init {
        layoutParams = LinearLayout.LayoutParams(
            DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(5)
        ).apply {
            marginStart = DisplayUtil.dpToPx(3)
            marginEnd = DisplayUtil.dpToPx(3)
        }

        setImageDrawable(
            context.getDrawable(R.drawable.player_icon_toggle_indicator_off)
        )
    }
    fun setState(isOn : Boolean){
        enable = isOn
        setImageDrawable(
            context.getDrawable(
                if (isOn)
                    R.drawable.player_icon_toggle_indicator_on
                else
                    R.drawable.player_icon_toggle_indicator_off
            )
        )
    }
}
