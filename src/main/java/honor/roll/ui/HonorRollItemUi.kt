/*
 * Wraps an Honor for diffing: rows match by honor id, and their contents match only when both
 * honors are equal.
 */
package honor.roll.ui

import app.bindingadapters.DiffItem
import com.privolor.waveradio.feature.honor.domain.model.Honor

data class HonorRollItemUi(val honor: Honor) : DiffItem<HonorRollItemUi> {

    override fun isSameItem(item: HonorRollItemUi): Boolean = honor.id == item.honor.id

    override fun isSameContent(item: HonorRollItemUi): Boolean = honor == item.honor
}
