/*
 * Binds one sort option row: the button shows the option's localized label and turns accent
 * colored when it equals the current order, white otherwise. A click passes the row's own order to
 * the callback.
 */
package app.home2

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.live.LiveRepository

class SortOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val optionButton: Button = itemView.findViewById<Button>(R.id.i18n_btn)

    private fun onOptionClick(onSortChange: (LiveRepository.LiveSortOrder) -> Unit, livesSortBy: LiveRepository.LiveSortOrder, it: View) {
        onSortChange(livesSortBy)
    }

    fun bind(livesSortBy: LiveRepository.LiveSortOrder, currentSortBy: LiveRepository.LiveSortOrder, onSortChange: (LiveRepository.LiveSortOrder) -> Unit) {
        optionButton.text = itemView.context.getLocalizedString(livesSortBy.i18nKey)
        // Setting the listener on every bind replaces the one left by a recycled row, so a click
        // reports this row's order.
        optionButton.setOnClickListener { onOptionClick(onSortChange, livesSortBy, it) }
        val color =
            if (currentSortBy == livesSortBy) R.color.colorAccent
            else android.R.color.white
        optionButton.setTextColor(itemView.context.resources.getColor(color))
    }

}
