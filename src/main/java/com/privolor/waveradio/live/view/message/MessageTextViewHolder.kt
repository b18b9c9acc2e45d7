/*
 * Shows a WaveHelperItem's localized message in one TextView, spaced by the isVideoMode flag that
 * is fixed at construction. Each bind sets the top margin, line spacing and vertical padding again
 * before the text, so a recycled view always gets this holder's values.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setMargins
import com.privolor.waveradio.R
import app.display.DisplayUtil
import app.adapter.items.ItemHolder
import app.util.setLocalizedText

class MessageTextViewHolder(
    itemView: View,
    private val isVideoMode: Boolean
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.WaveHelperItem> {

    private val singleLinePadding = DisplayUtil.dpToPx(8)
    private val videoPadding = DisplayUtil.dpToPx(4)

    private val messageTextView: TextView = itemView.findViewById(R.id.message_text_view)

    override fun bindItem(item: LiveMessageItem.WaveHelperItem) {
        // The extra space between lines is 2 sp in video mode and 6 sp otherwise, converted to
        // pixels. It is passed as the added amount, with a multiplier of 1.
        val lineSpacing = DisplayUtil.spToPx(if (isVideoMode) 2 else 6)
        messageTextView.setMargins(
            top = if (isVideoMode) videoPadding else singleLinePadding
        )
        messageTextView.setLineSpacing(lineSpacing.toFloat(), 1f)
        messageTextView.setPadding(
            messageTextView.paddingLeft,
            currentPadding,
            messageTextView.paddingRight,
            currentPadding
        )
        messageTextView.setLocalizedText(key = item.message.messageKey)
    }

    private val currentPadding: Int
        get() = if (isVideoMode) videoPadding else singleLinePadding
}
