/*
 * Checks under Robolectric that a TextBadgeDrawable built from the Material tooltip style keeps
 * the style's minimum size with no text and widens as its text grows.
 */
package badge

import android.app.Application
import android.view.ContextThemeWrapper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextBadgeDrawableTest {
    /**
     * A Material theme wrapper, so the tooltip style's attributes resolve.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )
    private val res = context.resources

    /**
     * Each test builds a fresh badge from the tooltip widget style.
     */
    private fun badge() = TextBadgeDrawable.create(
        context, null, 0, com.google.android.material.R.style.Widget_MaterialComponents_Tooltip
    )

    @Test
    fun emptyBadgeKeepsTheStyleMinimumSize() {
        val badge = badge()
        // At least, not equal: the style's minimum dimensions are a floor the badge may exceed.
        assertTrue(badge.intrinsicWidth >= res.getDimensionPixelSize(com.google.android.material.R.dimen.mtrl_tooltip_minWidth))
        assertTrue(badge.intrinsicHeight >= res.getDimensionPixelSize(com.google.android.material.R.dimen.mtrl_tooltip_minHeight))
    }

    @Test
    fun longerTextMakesAWiderBadge() {
        val badge = badge()
        badge.setText("1")
        // The width after one character is kept, then compared on the same badge after longer
        // text.
        val narrow = badge.intrinsicWidth
        badge.setText("a much longer badge text than one digit")
        assertTrue(badge.intrinsicWidth > narrow)
    }
}
