/*
 * Measure policy that hands a constraint layout's measuring and placing to a Measurer2 using the
 * given ConstraintSet; the file suppressions allow use of that library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2

class ConstraintMeasurePolicy(
    private val state: MutableState<Unit>,
    private val measurer: Measurer2,
    private val set: ConstraintSet,
    private val index: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // performMeasure fills this map with a placeable for each measurable, and performLayout
        // then uses it, so both calls must share the map and measuring must come first.
        val map = mutableMapOf<Measurable, Placeable>()
        // read so that content changes trigger a remeasure
        state.value
        // The returned size becomes this layout's size; index is passed through unchanged.
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            set,
            measurables,
            map,
            index
        )
        val width = size.width
        val height = size.height
        return layout(width, height) {
            with(measurer) { performLayout(measurables, map) }
        }
    }
}
