package com.privolor.waveradio.util.extension

import android.net.Uri
import android.text.style.URLSpan
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import app.util.UriUtils

/**
 * Opens links through the app's own URI handler instead of the default one.
 */
@StabilityInferred(parameters = 1)
class WaveURLSpan(url: String) : URLSpan(url) {
    /**
     * Uses the clicked view's context, so the link opens from the screen that shows the text.
     */
    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        val context = widget.context
        UriUtils.openInCustomTab(uri, context)
    }
}
