/*
 * Raises the swipe distance that ViewPager needs before a fling changes the page, by rewriting a
 * private field. Repeated calls multiply the value again each time.
 */
package app.util

import androidx.viewpager.widget.ViewPager
import annotations.AnyOverride

// Multiplies the private fling distance by 6 through reflection
@AnyOverride
internal fun ViewPager.scaleFlingDistance() {
    val mScrollerField = ViewPager::class.java.getDeclaredField("mFlingDistance")
    mScrollerField.isAccessible = true
    val mScroller = mScrollerField.get(this@scaleFlingDistance) as Int
    mScrollerField.setInt(this@scaleFlingDistance, mScroller * 6)
}
