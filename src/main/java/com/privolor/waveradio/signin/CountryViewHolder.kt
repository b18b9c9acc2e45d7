/*
 * Shows one country code row and reports taps on it. The click listener is set once in init, while
 * bindItem refreshes the id and code it reads, so a recycled row reports the item bound last.
 */
package com.privolor.waveradio.signin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FrameTextsBinding
import app.adapter.items.ItemHolder

class CountryViewHolder(
    itemView: View,
    onClick: (String, String) -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<SignInItem.CountryCode> {
    private val binding = FrameTextsBinding.bind(itemView)

    /**
     * Read by the click listener, so a tap before the first bindItem would throw.
     */
    private lateinit var countryId: String
    private lateinit var countryCode: String

    init {
        itemView.setOnClickListener {
            onClick(countryId, countryCode)
        }
    }

    override fun bindItem(item: SignInItem.CountryCode) {
        countryCode = item.countryCode
        countryId = item.countryId
        // Show only the part of the country info before the bracket
        binding.secondaryText.text = item.countryInfo.substringBefore("(")
        binding.primaryText.text = item.countryCode
    }
}
