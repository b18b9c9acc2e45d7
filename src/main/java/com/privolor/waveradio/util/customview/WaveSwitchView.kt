/*
 * Lays out one equal-width TextView per localization key when data is set, then restyles them
 * through selectOption so the child at the given index shows as selected. A tap selects its option
 * and then emits its key. Setting data again rebuilds the row and selects the first option.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.bindingadapters.StringResolver
import io.reactivex.subjects.PublishSubject

/** A row of options (localization keys); the selected one gets the button drawable and selected colour. */
class WaveSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class SwitchOption(val value: Int) { FIRST(0), SECOND(1) }

    data class SwitchData(
        val listOfType: List<String>,
        @DrawableRes val backgroundResId: Int,
        @ColorRes val defaultTextColor: Int,
        @ColorRes val selectedTextColor: Int,
        @DrawableRes val defaultButtonDrawableResId: Int
    )

    /** Emits the key of each tapped option. */
    val onClickEvent: PublishSubject<String> = PublishSubject.create()

    var data: SwitchData? = null
        set(value) {
            field = value
            // Old options are removed before the null check, so setting null empties the row.
            removeAllViews()
            value ?: return
            setBackgroundResource(value.backgroundResId)
            value.listOfType.forEachIndexed { index, key ->
                val option = TextView(context).apply {
                    gravity = Gravity.CENTER
                    text = StringResolver.getLocalizedString(context, key)
                    setOnClickListener {
                        selectOption(index)
                        onClickEvent.onNext(key)
                    }
                }
                // Zero width with weight 1 splits the row evenly among the options.
                addView(option, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            }
            // Selects the first option without emitting anything. With an empty list, nothing is
            // styled.
            selectOption(0)
        }

    fun selectOption(index: Int) {
        val current = data ?: return
        for (i in 0 until childCount) {
            val option = getChildAt(i) as TextView
            val selected = i == index
            option.setTextColor(ContextCompat.getColor(context, if (selected) current.selectedTextColor else current.defaultTextColor))
            // Unselected options lose their background so the container's background shows
            // through.
            if (selected) option.setBackgroundResource(current.defaultButtonDrawableResId) else option.background = null
        }
    }
}
