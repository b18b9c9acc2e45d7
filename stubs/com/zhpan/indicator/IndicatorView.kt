// Stand-in for zhpan's IndicatorView (com.github.zhpanvip:viewpagerindicator, not served): a row of dots, one per page of the pager it follows, the current one in the checked colour.
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Has no onMeasure of its own, so the layout alone sets its size, whereas zhpan's IndicatorView
 * measures itself from the page count and its slider settings.
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var normalColor = 0
    private var checkedColor = 0
    private var indicatorHeight = 0
    private var radius = 0
    private var pager: ViewPager2? = null

    fun setTabColors(normalColor: Int, checkedColor: Int) = apply {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
    }

    fun setIndicatorHeight(height: Int) = apply { indicatorHeight = height }

    fun setIndicatorRadius(radius: Int) = apply { this.radius = radius }

    fun setupWithViewPager(pager: ViewPager2) {
        this.pager = pager
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val count = pager?.adapter?.itemCount ?: 0
        val size = maxOf(indicatorHeight, radius * 2, height).toFloat()
        for (page in 0 until count) {
            paint.color = if (page == pager?.currentItem) checkedColor else normalColor
            canvas.drawCircle(size / 2 + page * size * 2, size / 2, size / 2, paint)
        }
    }
}
