/*
 * Binds one settings row. bindItem stores the item and shows or hides the divider. It then picks
 * which of the icon, plain text or switch is visible from the item's right-view type, and puts the
 * title on either the text view or the switch itself. Row and switch clicks report the item bound
 * last. syncSwitchState later updates only the switch's checked state.
 */
package com.privolor.waveradio.maintab.setting

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import app.util.setLocalizedText

class SettingViewHolder(
    itemView: View,
    onSettingTypeItemClick: (SettingFragment.Item) -> Unit,
    onSettingSwitchClick: (SettingFragment.Item) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<SettingFragment.Item> {
    private val switch1: SwitchCompat = itemView.findViewById(R.id.switchView)
    private val dividerView: View = itemView.findViewById(R.id.dividerView)
    private val iconView: ImageView = itemView.findViewById(R.id.iconView)
    private val itemTextView: TextView = itemView.findViewById(R.id.textView)
    /**
     * Only bindItem sets this, and both click listeners read it, so a click before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var settingType: SettingFragment.Item

    init {
        itemView.setOnClickListener {
            onSettingTypeItemClick.invoke(settingType)
        }

        // The switch has its own listener, so tapping it calls the switch callback rather than the
        // row callback.
        switch1.setOnClickListener {
            onSettingSwitchClick.invoke(settingType)
        }
    }

    override fun bindItem(item: SettingFragment.Item) {
        val context = itemView.context
        settingType = item

        dividerView.visibility = if (item.fullSeparator) View.VISIBLE else View.GONE

        // None and Chevron differ only in whether the icon shows. In the Switch case the text view
        // is hidden and the switch carries the title, e.g. a Switch with on = true shows a checked
        // switch labelled with the title.
        when (val rightView = item.rightView) {
            SettingFragment.Item.RightViewType.None -> {
                iconView.visibility = View.INVISIBLE
                switch1.visibility = View.INVISIBLE
                itemTextView.visibility = View.VISIBLE

                itemTextView.setLocalizedText(item.titleI18nKey)
                itemTextView.setTextColor(ContextCompat.getColor(context, item.titleColorRes))
            }
            SettingFragment.Item.RightViewType.Chevron -> {
                iconView.visibility = View.VISIBLE
                switch1.visibility = View.INVISIBLE
                itemTextView.visibility = View.VISIBLE

                itemTextView.setLocalizedText(item.titleI18nKey)
                itemTextView.setTextColor(ContextCompat.getColor(context, item.titleColorRes))
            }
            is SettingFragment.Item.RightViewType.Switch -> {
                iconView.visibility = View.INVISIBLE
                itemTextView.visibility = View.INVISIBLE
                switch1.visibility = View.VISIBLE

                switch1.isChecked = rightView.on

                switch1.setLocalizedText(item.titleI18nKey)
                switch1.setTextColor(ContextCompat.getColor(context, item.titleColorRes))
            }
        }
    }

    // Only valid for items whose right view is a switch.
    fun syncSwitchState(item: SettingFragment.Item) {
        // A None or Chevron item makes this cast throw ClassCastException.
        val switchViewData = item.rightView as SettingFragment.Item.RightViewType.Switch
        val newCheckedStatus = switchViewData.on
        // Writes only when the item's state differs from what the switch shows, e.g. on = true
        // against an already checked switch leaves it untouched.
        if (newCheckedStatus != switch1.isChecked) {
            switch1.isChecked = newCheckedStatus
        }
    }
}
