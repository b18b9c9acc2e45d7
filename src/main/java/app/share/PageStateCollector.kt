/*
 * Flow collector that writes each emitted Int into a MutableIntState, exposing the latest value as
 * Compose state.
 */
package app.share

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

class PageStateCollector(private val state: MutableIntState) : FlowCollector<Int>  {
    override suspend fun emit(value: Int) {
        state.intValue = value
    }
}
