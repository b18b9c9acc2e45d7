/*
 * A platform Button whose text comes from a localization key, given either by its styled attribute
 * at creation or later by setLocalizedText.
 */
package com.privolor.waveradio.util.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import androidx.compose.runtime.internal.StabilityInferred
import app.StyleableIds
import app.bindingadapters.StringResolver

@SuppressLint("AppCompatCustomView")
@StabilityInferred(parameters = 1)
class WaveButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : Button(context, attrs, defStyleAttr) {
    init {
        val a = context.obtainStyledAttributes(attrs, StyleableIds.WaveButton)
        val i18nKey = a.getString(0)
        i18nKey?.let {
            setLocalizedText(it)
        }
        a.recycle()
    }

    /**
     * Resolves the key through StringResolver and also sets gravity, centred unless another flag
     * is passed, so every call resets the gravity.
     */
    fun setLocalizedText(key: String, gravityFlag: Int = Gravity.CENTER) {
        // Return early in edit mode so the layout editor can preview
        if (isInEditMode) return
        text = StringResolver.getLocalizedString(context, key)
        setGravity(gravityFlag)
    }
}
