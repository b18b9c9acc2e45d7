/*
 * Shares one empty-state lambda for the year gift list.
 */
package app.gift.ui

import androidx.compose.runtime.Composable

object YearGiftListSingletons {
    val emptyStateComposable: @Composable () -> Unit = {
        EmptyState()
    }
}
