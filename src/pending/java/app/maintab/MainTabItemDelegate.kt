package app.maintab

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

/**
 * Builds holders for MainTabItemModel rows and passes every click to onClicked with the holder's
 * bound item.
 */
class MainTabItemDelegate(
    private val onClicked: (MainTabItemModel) -> Unit,
) : ItemBuilder<MainTabItemModel> {
    override val itemType: Class<MainTabItemModel>
        get() = MainTabItemModel::class.java

    override val layoutId: Int
        get() = R.layout.module_maintab_item_button

    override fun createViewHolder(itemView: View): ItemHolder<MainTabItemModel> {
        return MainTabViewHolder(itemView, onClicked)
    }
}
