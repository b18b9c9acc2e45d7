package com.privolor.waveradio.dto.forum

import com.google.gson.annotations.SerializedName

/** Whether the forum bell or tab has anything unread. */
data class UnreadDto(@SerializedName("is_unread") val isUnread: Boolean)
