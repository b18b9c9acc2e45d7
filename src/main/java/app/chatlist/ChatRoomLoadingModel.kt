/*
 * Epoxy model that shows the item_loading layout as a list row, with no binding of its own.
 */
package app.chatlist

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.airbnb.epoxy.EpoxyModel
import com.privolor.waveradio.R

@StabilityInferred(parameters = 0)
internal open class ChatRoomLoadingModel : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int {
        return R.layout.item_loading
    }
}
