/*
 * Function object used as a placement block: when given a PlacementScope, it has the measurer
 * place the measurables using placeables measured earlier.
 */
package app.share

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * 回调放置函数
 */
class PlacementLambda(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeables: Map<Measurable, Placeable>
): (Placeable.PlacementScope) -> Unit {
    override fun invoke(p1: Placeable.PlacementScope) {
        with(measurer) {
            // performLayout runs with the measurer as its receiver context, as an extension on the
            // placement scope.
            p1.performLayout(measurables, placeables)
        }
    }

}
