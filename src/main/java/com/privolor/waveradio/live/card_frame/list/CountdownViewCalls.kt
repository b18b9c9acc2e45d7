/*
 * Wraps two CountdownView members under the names the card frame row calls them by.
 */
package com.privolor.waveradio.live.card_frame.list

import com.privolor.waveradio.util.customview.CountdownView

/** The card frame row's names for CountdownView members. */
internal fun CountdownView.setOnAttachAutoCountDown(enabled: Boolean) {
    onAttachAutoCountDown = enabled
}

/**
 * Passes the four arguments, in the same order, to setMillisInFuture.
 */
internal fun CountdownView.start(endMillis: Long, textColorRes: Int, onEndText: String, format: (Long) -> String) =
    setMillisInFuture(endMillis, textColorRes, onEndText, format)
