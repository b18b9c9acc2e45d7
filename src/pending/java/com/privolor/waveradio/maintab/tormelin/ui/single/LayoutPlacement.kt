/*
 * Runs the measurer's placement step inside a placement scope, using the measurables and measured
 * placeables supplied at construction.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class LayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeables: Map<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The nested with blocks put both the placement scope and the measurer in receiver scope
        // for performLayout.
        with(scope) {
            with(measurer) {
                performLayout(measurables, placeables)
            }
        }
    }
}
