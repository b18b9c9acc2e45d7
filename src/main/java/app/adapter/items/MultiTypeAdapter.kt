/*
 * Drives a RecyclerView that shows items of mixed classes. Each item's runtime class picks the
 * first builder for that class, and the builder's index becomes the view type, which later
 * inflates the layout and creates the holder. setItems appends a load-more or empty-state row and
 * then chooses between a DiffUtil pass and a full refresh, while updateItems takes a
 * caller-supplied diff callback instead. Binding goes through ItemHolder, and partial rebinds
 * apply ItemDiffer payloads to the item now at that position. Callbacks fire when the count grows
 * and when the last row of a list longer than five is bound.
 */
package app.adapter.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.bindingadapters.DiffItem
import app.bindingadapters.ItemDiffCallback
import com.privolor.waveradio.util.adapter.LoadMoreItem
import com.privolor.waveradio.util.customview.WaveErrorView

class MultiTypeAdapter(
    private val layoutInflater: LayoutInflater,
    private val orientation: Int,
    builderArgs: Array<ItemBuilder<*>>,
    private val emptyState: WaveErrorView.State? = null,
    private val itemViewWidthPercent: Float? = null
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * The built-in delegates come after the caller's builders, so the first-match lookup in
     * getItemViewType prefers a caller builder for the same class, and each caller builder's view
     * type equals its array index.
     */
    private val itemBuilders = builderArgs.toList() + LoadMoreDelegate(orientation) + NetworkStateDelegate()
    /**
     * Includes any appended load-more or error row; only the update methods reassign it.
     */
    var items: List<Any> = emptyList()
        private set

    fun getItemBuilder(position: Int): ItemBuilder<*> {
        return itemBuilders[getItemViewType(position)]
    }

    fun getItemClass(index: Int): Class<*> {
        return items[index].javaClass
    }

    fun getMaxSpanSize() = itemBuilders.maxOf { it.getSpanSize() }

    /**
     * Finds from by equality and puts to at the same index, with no change when from is absent. A
     * trailing load-more or error row already in items stays in the copy, and showLoadMore false
     * only keeps setItems from adding another; e.g. [a, b, LoadMore] becomes [a', b, LoadMore].
     */
    fun replaceItem(from: DiffItem<*>, to: DiffItem<*>) {
        val index = items.indexOf(from)
        val mutableList = items.toMutableList()
        if (index < 0) return
        mutableList.remove(from)
        mutableList.add(index, to)

        @Suppress("UNCHECKED_CAST")
        setItems(mutableList as List<DiffItem<*>>, showLoadMore = false, forceUseDiffable = false, preservePositionChange = false)
    }

    fun setItems(
        items: List<DiffItem<*>>,
        showLoadMore: Boolean,
        forceUseDiffable: Boolean = false,
        preservePositionChange: Boolean = false
    ) {
        var newItems: List<Any> = items
        // An empty list without load-more shows the empty state as an error row. Load-more takes
        // precedence, so an empty list with showLoadMore gets only the load-more row.
        if (items.isEmpty() && !showLoadMore && emptyState != null) {
            newItems = newItems + NetworkState.ErrorState(emptyState)
        } else if (showLoadMore) {
            newItems = newItems + LoadMoreItem
        }

        // Equal lists send no notification at all.
        if (newItems == this.items) return
        // Diffs only when forced or when the old list holds real rows. An old list that is empty,
        // or is a single load-more or error row, is replaced with a full refresh; a longer list
        // yields null from singleOrNull and is diffed.
        if (forceUseDiffable || (this.items.isNotEmpty() &&
                    this.items.singleOrNull() !is LoadMoreItem &&
                    this.items.singleOrNull() !is NetworkState.ErrorState)
        ) {
            @Suppress("UNCHECKED_CAST")
            val callback = ItemDiffCallback(this.items as List<DiffItem<*>>, newItems as List<DiffItem<*>>, preservePositionChange)
            // Assigned before dispatching, because the dispatched notifications make RecyclerView
            // read the new size and rows.
            this.items = newItems
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
        } else {
            this.items = newItems
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike setItems, this never adds an empty-state row and never skips an equal list; without a
     * builder it always does a full refresh.
     */
    fun updateItems(
        items: List<Any>,
        showLoadMore: Boolean,
        diffCallbackBuilder: ((List<Any>, List<Any>) -> DiffUtil.Callback)? = null
    ) {
        var newItems: List<Any> = items
        if (showLoadMore) {
            newItems = newItems + LoadMoreItem
        }

        if (diffCallbackBuilder == null) {
            this.items = newItems
            notifyDataSetChanged()
        } else {
            // The builder gets the current adapter contents as its first argument and the new
            // list as its second.
            val callback = diffCallbackBuilder.invoke(this.items, newItems)
            this.items = newItems
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
        }
    }

    var onCountIncreased: (() -> Unit)? = null

    private var lastItemCount = 0
    /**
     * Also fires onCountIncreased when a nonempty list is larger than the size last recorded here;
     * e.g. 10 then 15 fires once, while 15 then 12 only records 12. Emptying keeps the old mark,
     * so 15, then 0, then 10 fires nothing.
     */
    override fun getItemCount(): Int {
        if (items.size != lastItemCount && items.isNotEmpty()) {
            if (lastItemCount < items.size) {
                //seems like items were added and size increased
                onCountIncreased?.invoke()
            }
            lastItemCount = items.size
            return lastItemCount
        }
        return items.size
    }

    /**
     * Matching uses exact class equality, so a subclass of a registered type has no builder and
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        val itemClass = items[position].javaClass
        return itemBuilders.indexOfFirst { it.getItemType() == itemClass }.apply {
            if (this < 0) error("unsupported item: $itemClass")
        }
    }

    var onNearEnd: (() -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // itemCount equals items.size, so this fires when the last row binds and the list,
        // counting any load-more row, has more than five entries.
        if (position == itemCount - 1 && items.size > 5) {
            onNearEnd?.invoke()
        }
        @Suppress("UNCHECKED_CAST")
        val itemHolder = holder as ItemHolder<Any>
        itemHolder.bindAny(items[position], position, items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val builder = itemBuilders[viewType]
        val itemView = layoutInflater.inflate(builder.getLayoutId(), parent, false)
        // Sets the row width to that fraction of the parent's width, e.g. 0.8 of 1000 px gives
        // 800. Inflating with the parent supplies the layoutParams that this writes.
        itemViewWidthPercent?.let {
            val viewWidth = (parent.width * it).toInt()
            itemView.layoutParams.width = viewWidth
        }
        // A builder must return a holder that is also a ViewHolder, or this cast throws.
        return builder.createViewHolder(itemView) as ViewHolder
    }

    /**
     * Holders that don't implement ItemHolder are skipped by both hooks.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? ItemHolder<*>)?.onAttached?.invoke()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? ItemHolder<*>)?.onDetached?.invoke()
    }

    @Suppress("NAME_SHADOWING")
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Each payload is one ItemDiffer or a list of them, applied in order to the holder with
        // its current item. With no payloads the holder gets a full bind, which may also trigger
        // onNearEnd.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                if (payload is List<*>) {
                    @Suppress("UNCHECKED_CAST")
                    for (payload in payload as List<ItemDiffer<Any, ItemHolder<Any>>>) {
                        payload.diffAny(holder as ItemHolder<*>, items[position])
                    }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (payload as ItemDiffer<Any, ItemHolder<Any>>).diffAny(holder as ItemHolder<*>, items[position])
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
