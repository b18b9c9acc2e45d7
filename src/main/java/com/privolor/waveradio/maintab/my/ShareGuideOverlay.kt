package com.privolor.waveradio.maintab.my

import android.view.View

/** Shows the share guide overlay; a negative duration keeps it until it is hidden. */
fun showOverlay(view: View, duration: Long) {
    view.visibility = View.VISIBLE
    if (duration >= 0) view.postDelayed({ hideOverlay(view) }, duration)
}

fun hideOverlay(view: View) {
    view.visibility = View.GONE
}
