/*
 * Registers the personal-setup row with the list adapter. It maps PersonalSetupItem to its layout
 * and creates holders that report clicks through the two callbacks passed in.
 */
package app.switches

import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.switches.SettingItem.PersonalSetupItem
import android.view.View

class PersonalSetupDelegate(
    private val onSwitchClickViewClicked: (PersonalSetupItem) -> Unit,
    private val onContainerClicked: (PersonalSetupItem) -> Unit
) : ItemBuilder<PersonalSetupItem> {

    override fun getItemType() = PersonalSetupItem::class.java
    override fun getLayoutId() = R.layout.item_personal_notification_setup

    override fun createViewHolder(itemView: View): ItemHolder<PersonalSetupItem> {
        // Every holder this delegate creates gets the same two callbacks, so one delegate instance
        // serves each personal-setup row in the list.
        return PersonalSetupViewHolder(itemView, onSwitchClickViewClicked, onContainerClicked)
    }
}
