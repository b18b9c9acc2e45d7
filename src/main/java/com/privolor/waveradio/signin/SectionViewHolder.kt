/*
 * Binds a section header row, showing the section's single character as its text.
 */
package com.privolor.waveradio.signin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextFrameBinding
import app.adapter.items.ItemHolder

class SectionViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    ItemHolder<SignInItem.Section> {
    private val binding = TextFrameBinding.bind(itemView)

    override fun bindItem(item: SignInItem.Section) {
        // The Char becomes a one-letter string, so 'A' shows as "A".
        binding.textView.text = item.character.toString()
    }
}
