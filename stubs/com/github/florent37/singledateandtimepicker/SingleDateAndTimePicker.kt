// Stand-in for SingleDateAndTimePicker (com.github.florent37:singledateandtimepicker, not served): a plain date picker.
package com.github.florent37.singledateandtimepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.DatePicker
import android.widget.FrameLayout
import java.util.Calendar
import java.util.Date

class SingleDateAndTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val picker = DatePicker(context).also { addView(it) }

    /**
     * Gives midnight of the picked day; the library's picker also keeps the chosen hours and
     * minutes.
     */
    var date: Date
        get() = Calendar.getInstance().apply { clear(); set(picker.year, picker.month, picker.dayOfMonth) }.time
        set(value) {
            val calendar = Calendar.getInstance().apply { time = value }
            picker.updateDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        }

    var maxDate: Date
        get() = Date(picker.maxDate)
        set(value) {
            picker.maxDate = value.time
        }
}
