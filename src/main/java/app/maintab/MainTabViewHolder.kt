/*
 * Binds one main-tab button. bindItem sets the text, colour and icons, then the selection and
 * unread state. bindSelected and bindUnread can be called alone to update only those parts.
 */
package app.maintab

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.TextImageButton
import app.adapter.items.ItemHolder

class MainTabViewHolder(itemView: View, onClicked: (MainTabItemModel) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<MainTabItemModel> {
    private val button: TextImageButton = itemView.findViewById(R.id.button)
    /**
     * A click before the first bind throws UninitializedPropertyAccessException; each bind method
     * refreshes this, so a click reports the latest model.
     */
    private lateinit var item: MainTabItemModel

    init {
        // Set once here rather than on each bind, so rebinding never stacks listeners.
        itemView.setDebouncedClickListener {
            onClicked(item)
        }
    }

    override fun bindItem(item: MainTabItemModel) {
        this.item = item

        itemView.tag = item.mainTab

        button.textI18nKey = item.textI18nKey
        button.textColor = item.textColorRes
        button.iconDrawable = item.iconDrawable
        button.iconUnreadDrawable = item.unreadIconDrawable

        bindSelected(item)
        bindUnread(item)
    }

    fun bindSelected(item: MainTabItemModel) {
        this.item = item
        button.isSelected = item.isSelected
    }

    fun bindUnread(item: MainTabItemModel) {
        this.item = item
        button.setUnread(item.hasUnread)
    }
}
