/*
 * Sets a text view's color from a color resource, offered both as a default interface method and
 * as an extension on AppCompatTextView.
 */
package com.privolor.waveradio.util.customview

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

interface TextColorable {

    fun applyColor(view: AppCompatTextView, @ColorRes colorId: Int) {
        view.setTextColor(
            ContextCompat.getColor(view.context, colorId)
        )
    }

}

/**
 * Same lookup as the interface method, usable without implementing TextColorable.
 */
fun AppCompatTextView.applyColor(@ColorRes colorId: Int) =
    setTextColor(ContextCompat.getColor(context, colorId))
