package screen

import android.content.res.Resources
import app.display.DisplayUtil

object ScreenUtil {
    /** A screen shorter than 640 dp counts as small. */
    fun isSmallScreen(): Boolean = Resources.getSystem().displayMetrics.run { heightPixels / density } < 640

    fun dpToPx(dp: Int): Int = DisplayUtil.dpToPx(dp)
}
