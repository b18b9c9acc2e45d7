/*
 * Row model holding one style label config and a mutable selected flag.
 */
package ui.streamerstyle

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig

data class StyleLabelItem(
    val config: StreamerStyleLabelConfig,
    var isSelected: Boolean
) : DiffItem<StyleLabelItem> {
    /**
     * Identity is the config id alone; isSelected and the other config fields don't affect it.
     */
    override fun isSameItem(item: StyleLabelItem): Boolean = item.config.id == config.id
}
