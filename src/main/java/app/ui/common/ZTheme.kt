package app.ui.common

import com.privolor.waveradio.R

/** The design system's theme colours, as colour resources. */
object ZTheme {
    object colorRes {
        val primary = R.color.primary
    }
}

/** The design system's drawables that the toolbars use. */
object ZResources {
    object drawable {
        val icon_24_arrow_back = R.drawable.icon_24_arrow_back
        val icon_16_add = R.drawable.icon_16_add
        val icon_24_circle_more_horizen = R.drawable.icon_24_circle_more_horizen
    }
}
