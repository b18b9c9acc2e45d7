/*
 * Shows one RecyclerView row per LivesSortButton.SortOption value, each inflated from
 * item_sort_option. Every row is bound with its option's sort order, the order given at
 * construction and the change callback, and SortOptionViewHolder handles marking the selected row
 * and reporting taps.
 */
package app.home2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.api.live.LiveRepository.LiveSortOrder
import com.privolor.waveradio.util.customview.LivesSortButton

class SortOptionAdapter(
    private val inflater: LayoutInflater,
    private var currentSortBy: LiveSortOrder,
    private val onSortChange: (newSortBy: LiveSortOrder) -> Unit
) : RecyclerView.Adapter<SortOptionViewHolder>() {
    private val sortOptions = LivesSortButton.SortOption.values()

    override fun getItemCount(): Int {
        return sortOptions.size
    }

    override fun onBindViewHolder(holder: SortOptionViewHolder, position: Int) {
        // Row order follows the declaration order of the SortOption values.
        holder.bind(sortOptions[position].sortBy, currentSortBy, onSortChange)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = SortOptionViewHolder(inflater.inflate(R.layout.item_sort_option, parent, false))
}
