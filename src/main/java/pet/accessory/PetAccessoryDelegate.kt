/*
 * Registers the accessory row with the list adapter. It ties PetAccessoryDisplayItem to the
 * view_item_pet_accessory layout and builds a PetAccessoryViewHolder for each inflated view,
 * passing both callbacks through unchanged.
 */
package pet.accessory

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.R
import com.privolor.waveradio.pet.child.list.accessory.PetAccessoryDisplayItem

@StabilityInferred(parameters = 0)
class PetAccessoryDelegate(
    private val onClicked: (PetAccessoryDisplayItem) -> Unit,
    private val onItemExpired: () -> Unit,
) : ItemBuilder<PetAccessoryDisplayItem> {
    override fun getItemType(): Class<PetAccessoryDisplayItem> = PetAccessoryDisplayItem::class.java
    override fun getLayoutId(): Int = R.layout.view_item_pet_accessory

    /**
     * Every holder built here gets the same click and expiry callbacks, so all rows report to one
     * handler pair.
     */
    override fun createViewHolder(itemView: View): ItemHolder<PetAccessoryDisplayItem> =
        PetAccessoryViewHolder(itemView, onClicked, onItemExpired)
}
