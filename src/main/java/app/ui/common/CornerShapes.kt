/*
 * Shared rounded-corner shapes with 8dp and 16dp radii.
 */
package app.ui.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object CornerShapes {
    val small = RoundedCornerShape(8.dp)
    val large = RoundedCornerShape(16.dp)
}
