/*
 * Raises the drag distance that the ViewPager2's inner RecyclerView needs before it starts
 * scrolling, by rewriting private fields. Each call multiplies the current value again, so a slop
 * of 8 with multiple 3 becomes 24, then 72.
 */
package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// Multiplies the touch slop of the inner RecyclerView through reflection
internal fun ViewPager2.scaleTouchSlop(multiple: Int) {
    val mRecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    mRecyclerView.isAccessible = true
    val rv = mRecyclerView[this] as RecyclerView

    val mTouchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    mTouchSlop.isAccessible = true
    val touchSlop = mTouchSlop[rv] as Int
    mTouchSlop.set(rv, touchSlop * multiple)
}
