/*
 * Combines an icon and a localized label into one button-like view, with a second icon for an
 * unread state. Styled attributes supply the icon, the unread icon and a label key, and the
 * properties let code change the icon, label and text colour later. Touches on either child go to
 * this view's own onTouchEvent, so the whole area responds like one button.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.StyleableIds
import app.ui.binding.IconTextBinding2
import app.util.setLocalizedText
import app.util.getLocalizedString

@StabilityInferred(parameters = 0)
class TextImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = IconTextBinding2.inflate(LayoutInflater.from(context), this)
    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            binding.iconImage.setImageDrawable(value)
        }
    var iconUnreadDrawable: Drawable? = null
    var textI18nKey: String = ""
        set(value) {
            field = value
            // An empty key leaves the current label unchanged.
            if (value.isNotEmpty()) {
                binding.labelText.setLocalizedText(value)
            }
        }
    var textColor: Int = 0
        set(value) {
            field = value
            // The value is used as a colour resource id, and 0 leaves the colour unchanged.
            if (value != 0) {
                binding.labelText.setTextColor(ContextCompat.getColorStateList(context, value))
            }
        }

    init {
        val arr =
            context.theme.obtainStyledAttributes(attrs, StyleableIds.TextImageButton, 0, 0)
        iconDrawable = arr.getDrawable(0)
        iconUnreadDrawable = arr.getDrawable(1)
        val buffer = arr.getString(2)
        buffer?.let {
            // The attribute label is set directly rather than through textI18nKey, so that
            // property stays empty.
            binding.labelText.text = context.getLocalizedString(it)
        }
        arr.recycle()
        // Forward touches on the children to this view
        binding.iconImage.setOnTouchListener { _, event ->
            onTouchEvent(event)
        }
        binding.labelText.setOnTouchListener { _, event ->
            onTouchEvent(event)
        }
    }

    fun setUnread(unread: Boolean) {
        // If no unread drawable was given, passing true clears the icon.
        if (unread) {
            binding.iconImage.setImageDrawable(iconUnreadDrawable)
        } else {
            binding.iconImage.setImageDrawable(iconDrawable)
        }
    }
}
