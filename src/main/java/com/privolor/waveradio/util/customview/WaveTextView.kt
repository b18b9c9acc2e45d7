/*
 * A text view whose text can be set from a localization key, resolved through StringResolver with
 * the view's own context.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.bindingadapters.StringResolver

class WaveTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setI18nText(key: String) {
        text = StringResolver.getLocalizedString(context, key)
    }
}
