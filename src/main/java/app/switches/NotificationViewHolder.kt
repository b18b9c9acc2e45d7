/*
 * Binds one SwitchItem to a settings row made of a labeled switch, an optional section header with
 * a separator, and a mask overlay. bindItem must run before any switch tap, because the tap
 * handler reads the lateinit item that bindItem stores. A tap does not change the item here. A
 * switch tap passes the bound item to onSwitchClicked, and a mask tap calls onMaskClicked through
 * a debounced listener.
 */
package app.switches

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.util.getLocalizedString
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveTextView

/**
 * ViewHolder for displaying notification settings with switches.
 * Handles notification item display logic and interactions.
 */
class NotificationViewHolder(
    itemView: View,
    private val onSwitchClicked: (SettingItem.SwitchItem) -> Unit,
    private val onMaskClicked: () -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<SettingItem.SwitchItem> {

    // View references
    private lateinit var item: SettingItem.SwitchItem
    /**
     * These non-null asserted lookups throw at construction if the inflated layout lacks any of
     * these ids.
     */
    private val switchView = itemView.findViewById<SwitchCompat>(R.id.switchView)!!
    private val maskView = itemView.findViewById<View>(R.id.maskView)!!
    private val separator = itemView.findViewById<View>(R.id.separator)!!
    private val titleTextView = itemView.findViewById<WaveTextView>(R.id.title)!!

    init {
        // Setup click listeners
        switchView.setOnClickListener { onSwitchClick(this, it) }
        maskView.setDebouncedClickListener { onMaskClicked() }
    }

    override fun bindItem(item: SettingItem.SwitchItem) {
        this.item = item
        // A disabled switch keeps its place in the list but gets zero height, so it is hidden
        // without being removed.
        itemView.layoutParams.apply {
            height = if (item.switch.enable) ViewGroup.LayoutParams.WRAP_CONTENT
                    else 0
        }

        // Setup row headers if this is the first row
        if (item.switch.isFirstRow) {
            // Only the Message section's header is drawn without a separator above it; every other
            // first row shows one.
            separator.visibility = if (item.switch.type != NotificationCategory.Message) View.VISIBLE else View.GONE

            titleTextView.apply {
                visibility = View.VISIBLE

                setLocalizedText(item.switch.type.i18nTitle)
            }
        } else {
            // Hide headers for non-first row items
            separator.visibility = View.GONE
            titleTextView.visibility = View.GONE
        }

        // Setup switch state; '0' means switched on
        switchView.apply {
            text = context.getLocalizedString(item.switch.i18nKey)
            // For example, value '1' or any other character except '0' leaves the switch
            // unchecked.
            isChecked = item.switch.value == '0'
            // Ends any running toggle animation, so a recycled row shows its new checked state at
            // once.
            jumpDrawablesToCurrentState()
        }

        // Setup mask visibility
        maskView.visibility = if (item.enableMask) View.VISIBLE else View.GONE
    }

    /**
     * The tapped view is ignored. The callback gets whatever item was last bound, and this code
     * does not update its value.
     */
    private fun onSwitchClick(holder: NotificationViewHolder, it: View) {
        val item = holder.item
        onSwitchClicked(item)
    }
}
