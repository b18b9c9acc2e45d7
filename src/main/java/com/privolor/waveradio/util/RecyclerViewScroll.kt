package com.privolor.waveradio.util

import androidx.recyclerview.widget.RecyclerView

/** Scrolls to the list's last item, if it has any. */
fun RecyclerView.scrollToBottom() {
    val count = adapter?.itemCount ?: 0
    if (count > 0) scrollToPosition(count - 1)
}
