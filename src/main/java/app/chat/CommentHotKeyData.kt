package app.chat

import app.ui.toolbar.HotKeyItem

/**
 * Data class for comment-related hotkey information
 */
data class CommentHotKeyData(
    val isFirstItem: Boolean,
    val item: HotKeyItem
)
