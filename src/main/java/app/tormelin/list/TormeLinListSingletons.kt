/*
 * Keeps one loading-indicator item lambda for a lazy staggered grid in an object, so every use
 * passes the same lambda instance.
 */
package app.tormelin.list

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import app.ui.common.LoadingIndicatorBox

internal object TormeLinListSingletons {
    val itemLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        LoadingIndicatorBox()
    }
}
