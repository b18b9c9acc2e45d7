/*
 * Immutable switch settings: container size (default 152 by 32), option labels, and the index of
 * the label selected at start.
 */
package switchcontainer

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Size

@Immutable
data class SwitchContainerData(
    val container: Size = Size(152f, 32f),
    val textList: List<String> = listOf("left", "right"),
    val defaultSelectedIndex: Int = 0
)
