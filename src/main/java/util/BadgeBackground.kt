package util

import android.graphics.drawable.GradientDrawable
import android.view.View
import app.display.DisplayUtil

/** Gives the view a rounded badge background: a fill, a 1dp outline and a corner radius in dp. */
fun View.setBadgeBackground(bgColor: Int, strokeColor: Int, cornerRadius: Int) {
    background = GradientDrawable().apply {
        setColor(bgColor)
        setStroke(DisplayUtil.dpToPx(1), strokeColor)
        this.cornerRadius = DisplayUtil.dpToPx(cornerRadius).toFloat()
    }
}
