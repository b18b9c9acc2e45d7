/*
 * Lets a ViewPager page-change listener be built from three optional lambdas, one per callback,
 * and an omitted lambda makes that callback a no-op. The listener is registered at once and also
 * returned, so the caller can keep it and pass it to removeOnPageChangeListener later.
 */
package app.ui.ext

import androidx.viewpager.widget.ViewPager

typealias onPageScrolledCall = (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit
typealias onPageSelectedCall = (index: Int) -> Unit
typealias onPageScrollStateChangedCall = (state: Int) -> Unit

@androidx.annotation.Keep
fun ViewPager.addPageChangeListener(onPageScrolled: onPageScrolledCall? = null, onPageSelected: onPageSelectedCall? = null, onPageScrollStateChanged: onPageScrollStateChangedCall? = null): ViewPager.OnPageChangeListener {
    val listener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolled?.invoke(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            onPageSelected?.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            onPageScrollStateChanged?.invoke(state)
        }
    }
    this@addPageChangeListener.addOnPageChangeListener(listener)
    return listener
}
