/*
 * Hot key click handler that does nothing with the clicked item.
 */
package live.room

import app.ui.toolbar.HotKeyItem

object EmptyClickHandler : (HotKeyItem) -> Unit {
    override fun invoke(item: HotKeyItem) {

    }

}
