/*
 * A hot-key item click callback that ignores every item passed.
 */
package app.live.room

import app.ui.toolbar.HotKeyItem

private object ItemClickHandler : (HotKeyItem) -> Unit {
    override fun invoke(item: HotKeyItem) = Unit
}
