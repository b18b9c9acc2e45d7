package com.privolor.waveradio.voiceintro

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A short message at the bottom of the screen that holds [view]. */
fun showSnackbar(view: View, text: String) {
    Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show()
}
