/*
 * Shows a Type's intro hint, not its tab title, in the row's title text, and binds the view afresh
 * on each bindItem call.
 */
package com.privolor.waveradio.collections.achievement

import app.adapter.items.ItemHolder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleTextBinding
import app.util.setLocalizedText

class AchievementTypeViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), ItemHolder<AchievementActivity.Type> {

    override fun bindItem(item: AchievementActivity.Type) {
        TitleTextBinding.bind(itemView).titleText.setLocalizedText(item.hintIn18nKey)
    }
}
