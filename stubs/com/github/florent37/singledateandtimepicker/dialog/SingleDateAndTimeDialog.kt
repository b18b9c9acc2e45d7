// Stand-in for SingleDateAndTimePicker's dialog (com.github.florent37:singledateandtimepicker, not served): a plain dialog around the picker; look options are not applied.
package com.github.florent37.singledateandtimepicker.dialog

import android.app.AlertDialog
import android.content.Context
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SingleDateAndTimeDialog private constructor() {
    fun interface Listener {
        fun onDateSelected(date: Date)
    }

    interface DisplayListener {
        fun onDisplayed(picker: SingleDateAndTimePicker)
        fun onClosed(picker: SingleDateAndTimePicker)
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private var okText: String? = null
        private var defaultDate: Date? = null
        private var maxDate: Date? = null
        private var listener: Listener? = null
        private var displayListener: DisplayListener? = null
        private var confirmValidator: ((Date) -> Boolean)? = null
        private var dialog: AlertDialog? = null

        fun title(title: String?) = apply { this.title = title }
        fun titleTextColor(color: Int) = this
        /**
         * bottomSheet is ignored and display always shows an AlertDialog, while the library's
         * builder then shows a bottom sheet.
         */
        fun bottomSheet() = this
        fun customLocale(locale: Locale) = this
        fun setDayFormatter(format: SimpleDateFormat) = this
        fun displayDays(display: Boolean) = this
        fun displayDaysOfMonth(display: Boolean) = this
        fun displayMonth(display: Boolean) = this
        fun displayYears(display: Boolean) = this
        /**
         * displayHours and displayMinutes change nothing because the picker here shows only a
         * date, while the library's dialog shows hour and minute wheels.
         */
        fun displayHours(display: Boolean) = this
        fun displayMinutes(display: Boolean) = this
        fun backgroundColor(color: Int) = this
        fun mainColor(color: Int) = this
        fun nonSelectedTextColor(color: Int) = this
        fun okText(text: String?) = apply { okText = text }
        fun okTextColor(color: Int) = this
        fun maxDateRange(date: Date) = apply { maxDate = date }
        fun defaultDate(date: Date) = apply { defaultDate = date }
        fun displayListener(listener: DisplayListener) = apply { displayListener = listener }
        fun listener(listener: Listener) = apply { this.listener = listener }

        /** A date the validator refuses is not passed on to the listener. */
        fun confirmValidator(validator: (Date) -> Boolean) = apply { confirmValidator = validator }

        fun display() {
            val picker = SingleDateAndTimePicker(context)
            maxDate?.let { picker.maxDate = it }
            defaultDate?.let { picker.date = it }
            dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(okText ?: context.getString(android.R.string.ok)) { _, _ ->
                    val date = picker.date
                    if (confirmValidator?.invoke(date) != false) listener?.onDateSelected(date)
                }
                .setOnDismissListener { displayListener?.onClosed(picker) }
                .show()
            displayListener?.onDisplayed(picker)
        }

        fun dismiss() {
            dialog?.dismiss()
        }
    }
}
