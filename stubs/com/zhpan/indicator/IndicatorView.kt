// Stand-in for zhpan's IndicatorView (com.github.zhpanvip:viewpagerindicator, not served): an empty view, as nothing sets it up.
package com.zhpan.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
