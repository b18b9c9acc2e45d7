/*
 * Registers MainTabItemModel with the item builder: it names the tab-button layout and creates one
 * MainTabViewHolder per inflated view, passing on the shared onClicked callback.
 */
package app.maintab

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class MainTabItemDelegate(
    private val onClicked: (MainTabItemModel) -> Unit,
) : ItemBuilder<MainTabItemModel> {
    override fun getItemType(): Class<MainTabItemModel> =
        MainTabItemModel::class.java

    override fun getLayoutId(): Int =
        R.layout.module_maintab_item_button

    override fun createViewHolder(itemView: View): ItemHolder<MainTabItemModel> {
        return MainTabViewHolder(itemView, onClicked)
    }
}
