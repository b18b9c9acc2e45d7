/*
 * Converts between px, dp and sp using the system display metrics. The metrics are read once, when
 * the object is first used, and are not updated afterwards. Each conversion truncates toward zero.
 * For example, 1080×2340 px at density 3 gives an adjustedSize of 360×780 dp.
 */
package app.display

import android.content.res.Resources
import android.util.Pair

object DisplayUtil {
    private val metrics = Resources.getSystem().displayMetrics
    private val density = metrics.density
    @get:JvmName("screenSizePair")
    val screenSize = Pair(metrics.widthPixels, metrics.heightPixels)

    fun getScreenSize(): Pair<Int, Int> = screenSize

    fun size(): Pair<Int, Int> = screenSize

    val adjustedSize: Pair<Int, Int> = Pair(pxToDp(screenSize.first), pxToDp(screenSize.second))
    /**
     * Truncates. For example, 1.5 dp at density 2.625 is 3.9375, which becomes 3 px.
     */
    fun dpToPx(dp: Float): Int {
        return (dp * density).toInt()
    }

    fun dpToPx(dp: Int): Int {
        return (dp * density).toInt()
    }

    /**
     * Truncates. For example, 1000 px at density 3 is 333.33, which becomes 333 dp.
     */
    fun pxToDp(px: Int): Int {
        return (px / density).toInt()
    }

    fun spToPx(sp: Int): Int {
        return (sp * metrics.scaledDensity).toInt()
    }

    /** Portrait screen whose height is below 650dp. */
    val isCompactScreen: Boolean
        get() = adjustedSize.first < adjustedSize.second && adjustedSize.second < 650
}
