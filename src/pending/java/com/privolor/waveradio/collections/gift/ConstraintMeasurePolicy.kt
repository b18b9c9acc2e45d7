/*
 * Measures and places the children of a constraint-based composable by handing the work to a
 * Measurer2 with a fixed ConstraintSet and optimization level. The measurer first sizes the layout
 * against the incoming constraints and layout direction, filling a placeable map. The layout block
 * then places the children from that same map, so both measurer calls must share it.
 */
package com.privolor.waveradio.collections.gift

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintMeasurePolicy constructor(
    private val state: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val optimizationLevel: Int
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map on each pass keeps placeables from an earlier measure out of this layout.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // forcing remeasurement when some states changed
        @Suppress("UNUSED_VARIABLE")
        val startState = state.value
        val layoutSize =
            measurer.performMeasure(
                constraints, layoutDirection, constraintSet,
                measurables, placeables, optimizationLevel
            )
        return layout(layoutSize.width, layoutSize.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
