package com.privolor.waveradio

import androidx.fragment.app.FragmentManager

/** The notice of a banned account or device: the reason, in a dialog that can't be dismissed. */
object BanNoticeDialog {
    fun show(fragmentManager: FragmentManager, message: String) = MessageDialog.show(fragmentManager, message)
}
