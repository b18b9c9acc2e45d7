/*
 * Holds one hot key's position, title and content; equality compares all three.
 */
package app.ui.toolbar

data class HotKeyItem(val index: Int, val title: String, val content: String)
