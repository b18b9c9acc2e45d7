/*
 * Builds a MutableStateFlow that starts out holding the given value.
 */
package flow

import kotlinx.coroutines.flow.MutableStateFlow

object StateFlowFactory {
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
