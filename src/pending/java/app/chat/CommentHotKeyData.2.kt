package app.chat

import app.ui.toolbar.HotKeyItem

/**
 * Pairs a hot key with whether it sits first, which widens its leading padding.
 */
data class CommentHotKeyData(
    val isFirstItem: Boolean,
    val item: HotKeyItem
)
