package com.privolor.waveradio

import androidx.fragment.app.FragmentManager

/** Shows the dialog; the stream emits its result when it closes. */
fun BaseDialogFragment.show(fragmentManager: FragmentManager) = showForResult(fragmentManager)
