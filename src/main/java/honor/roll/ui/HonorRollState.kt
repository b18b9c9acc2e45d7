/*
 * Immutable screen state: the rows to show plus whether a fetch is running.
 */
package honor.roll.ui

import app.bindingadapters.DiffItem

data class HonorRollState(
    val items: List<DiffItem<*>> = emptyList(),
    val isLoading: Boolean = false
)
