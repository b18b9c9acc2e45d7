/*
 * Text for one row plus a color resource, white by default.
 */
package app.adapter.items

data class TextDisplayItem(val text: String, val resId: Int = android.R.color.white)
