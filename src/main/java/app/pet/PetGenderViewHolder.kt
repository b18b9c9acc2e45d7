/*
 * Shows one gender choice in a RecyclerView row and reports taps on it. bindItem stores the
 * gender, sets its localized label and copies the item's selection state onto the text view.
 */
package app.pet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.pet.child.home.PetGenderItem

class PetGenderViewHolder(
    itemView: View,
    onItemClick: (PetDto.PetGender) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<PetGenderItem> {

    private val tvGender: TextView = itemView.findViewById(R.id.child_gender_item_text_view)
    private lateinit var gender: PetDto.PetGender

    init {
        itemView.setOnClickListener { handleClick(it, onItemClick) }
    }

    private fun handleClick(view: View, onItemClick: (PetDto.PetGender) -> Unit) {
        // A row already marked selected ignores taps, so the callback fires only for a different
        // gender. bindItem must run before any tap, or reading the lateinit gender throws.
        if (tvGender.isSelected) return
        onItemClick(gender)
    }


    override fun bindItem(item: PetGenderItem) {
        gender = item.gender
        tvGender.setLocalizedText(item.gender.i18n)
        updateSelection(item)
    }

    fun updateSelection(item: PetGenderItem) {
        tvGender.isSelected = item.isSelected()
    }


}
