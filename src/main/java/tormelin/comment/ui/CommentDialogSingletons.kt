/*
 * Holds one shared composable lambda for a lazy list item that only shows the loading indicator.
 */
package tormelin.comment.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.common.LoadingIndicatorBox

object CommentDialogSingletons {
    val itemContent: @Composable (LazyItemScope.() -> Unit) = {
        LoadingIndicatorBox()
    }
}
