/*
 * Shows one personal-notification row: a switch whose label and checked state follow the bound
 * item, and two clickable areas that pass that item to callbacks. Click listeners are attached
 * once, at construction, and read the item field when they fire. This means bindItem must have run
 * before any click arrives.
 */
package app.switches

import com.privolor.waveradio.R
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.switches.SettingItem.PersonalSetupItem
import app.util.getLocalizedString
import app.util.setRelativeSize

class PersonalSetupViewHolder(
    itemView: View,
    private val onSwitchClickViewClicked: (PersonalSetupItem) -> Unit,
    private val onContainerClicked: (PersonalSetupItem) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<PersonalSetupItem> {

    private lateinit var item: PersonalSetupItem

    private val buttonText by lazy { itemView.context.getLocalizedString("setting_btn_allpn") }
    /**
     * Built at most once per holder: the button label sized by setRelativeSize with no argument, a
     * line break, then the description at 0.625 relative size.
     */
    private val descriptionText by lazy {
        val buttonSpan = SpannableString(buttonText)
        buttonSpan.setRelativeSize()
        val descriptionSpan = SpannableString(
            itemView.context.getLocalizedString(
                "setting_text_descriptionforbtn_allpn"
            )
        )
        descriptionSpan.setRelativeSize(.625f)
        TextUtils.concat(buttonSpan, "\n", descriptionSpan)
    }

    private val switchClickView = itemView.findViewById<View>(R.id.flPersonalNotifySwitch)!!
    private val personalNotifyContainer = itemView.findViewById<LinearLayout>(R.id.llPersonalNotifyContainer)!!
    private val switchView = itemView.findViewById<SwitchCompat>(R.id.switchPersonalNotify)!!

    init {
        // The lambdas read the item field when a click happens, not when the listener is set, so a
        // recycled holder reports whichever item was bound most recently.
        switchClickView.setDebouncedClickListener { onSwitchClickViewClicked(item) }
        personalNotifyContainer.setDebouncedClickListener { onContainerClicked(item) }
    }

    override fun bindItem(item: PersonalSetupItem) {
        this.item = item
        switchView.run {
            // When the switch is on, it shows only the short button label. When it is off, it
            // shows the label with the smaller description below it.
            text = if (item.switchValue) buttonText else descriptionText
            isChecked = item.switchValue
            // Skips the thumb transition, so a recycled view shows the new item's state at once
            // instead of animating from the previous row's state.
            jumpDrawablesToCurrentState()
        }
    }
}
