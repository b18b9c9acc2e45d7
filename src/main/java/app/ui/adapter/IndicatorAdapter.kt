/*
 * Shows a list of items in a RecyclerView, repeating lists of two or more items a hundred times so
 * they scroll as a loop. Every adapter position maps back to an item by position modulo the list
 * size. The view type is the index of the first builder whose item type equals the item's class,
 * and that builder inflates the layout and creates the holder. Payload binds hand each ItemDiffer
 * payload the bound holder and the item instead of doing a full rebind.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemDiffer
import app.adapter.items.ItemHolder
import app.bindingadapters.DiffItem
import app.bindingadapters.ItemDiffCallback

class IndicatorAdapter(
    private val layoutInflater: LayoutInflater,
    vararg builderArgs: ItemBuilder<out Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The real list size, unlike getItemCount, which counts the repeated copies.
     */
    val currentItemCount: Int get() = items.size
    private val builders = builderArgs.toList()
    private var items: List<Any> = emptyList()

    fun submitItems(items: List<DiffItem<out Any>>) {
        // Skips the diff and all notifications when the new list equals the current one element by
        // element.
        if (items == this.items) return
        @Suppress("UNCHECKED_CAST")
        val oldItems = this.items as List<DiffItem<out Any>>
        val diffResult =
            DiffUtil.calculateDiff(ItemDiffCallback(oldItems, items))
        this.items = items
        // The diff speaks of list indices, which match adapter positions only while no list is
        // repeated; otherwise every repeated copy changes.
        if (oldItems.size > 1 || items.size > 1) notifyDataSetChanged() else diffResult.dispatchUpdatesTo(this)
    }

    /**
     * With 3 items there are 300 positions, and position 7 shows item 7 % 3 = 1; an empty list
     * gives 0 positions, so no position is ever resolved against it.
     */
    override fun getItemCount(): Int {
        // A single item is shown once; more items are repeated 100 times
        return if (items.size == 1) items.size else items.size * 100
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position % items.size]
        val type = builders.indexOfFirst { it.getItemType() == item::class.java }
        if (type >= 0) return type
        throw IllegalStateException("unsupported item: ${item::class.java}")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder<Any>).bindAny(items[position % items.size], position, items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val builder = builders[viewType]
        val view = layoutInflater.inflate(builder.getLayoutId(), parent, false)
        return builder.createViewHolder(view) as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                val diff = payload as ItemDiffer<Any, ItemHolder<Any>>
                diff.diffAny(holder as ItemHolder<Any>, items[position % items.size])
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
