/*
 * Builds the rows of a long-press option menu for the app's multi-type adapter. Each LongClickItem
 * wraps one LongClickOption, and the holder shows its icon resource and the text that its i18n key
 * resolves to. A tap hands the whole item back through the builder's callback.
 */
package items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.bindingadapters.DiffItem
import app.bindingadapters.setDebouncedClickListener
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.message.groupchat.circle.room.LongClickOption

/** One option of a message's long-press menu. */
data class LongClickItem(val option: LongClickOption) : DiffItem<LongClickItem>

/** The option's icon over its name; a tap reports the item. */
class LongClickItemBuilder(private val onClick: (LongClickItem) -> Unit) : ItemBuilder<LongClickItem> {
    override fun getItemType() = LongClickItem::class.java

    override fun getLayoutId() = R.layout.item_long_click_option

    /**
     * The adapter inflates item_long_click_option and hands the view here.
     */
    override fun createViewHolder(itemView: View): ItemHolder<LongClickItem> = Holder(itemView)

    /**
     * Inner, so a tap can reach the builder's onClick.
     */
    private inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder<LongClickItem> {
        private val iconImage: ImageView = itemView.findViewById(R.id.icon_image)
        private val titleText: TextView = itemView.findViewById(R.id.title_text)

        override fun bindItem(item: LongClickItem) {
            iconImage.setImageResource(item.option.iconRes)
            // The title is not a resource id: it is looked up by its i18n key in the current
            // context.
            titleText.text = itemView.context.getLocalizedString(item.option.textI18nKey)
            // Set on every bind, so a recycled row reports the option it now shows.
            itemView.setDebouncedClickListener { onClick(item) }
        }
    }
}
