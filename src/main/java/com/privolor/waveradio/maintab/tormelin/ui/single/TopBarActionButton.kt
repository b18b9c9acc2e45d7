/*
 * Shows the more icon as a button inside a row, and passes the bound TormeLin item to the click
 * handler when the button is tapped.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import tormelin.composables.ComposableSingletons
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import com.privolor.waveradio.dto.tormelin.TormeLin

/**
 * Because of the RowScope receiver, this button can only be called from inside a Row's content.
 */
@Composable
internal fun RowScope.TopBarActionButton(onMoreBtnClick: (TormeLin) -> Unit, mark: TormeLin) {
    IconButton(
        onClick = { onMoreBtnClick(mark) },
        content = {
            ComposableSingletons.MoreIconComposable.instance()
        }
    )
}
