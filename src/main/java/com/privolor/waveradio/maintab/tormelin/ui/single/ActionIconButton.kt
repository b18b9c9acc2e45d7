/*
 * Renders a tappable icon button whose content is the back icon singleton and which forwards each
 * tap to the caller's onClick.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import tormelin.composables.ComposableSingletons
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun ActionIconButton(onClick: () -> Unit) {
    IconButton(
        onClick = { onClick() },
        content = {
            ComposableSingletons.BackIconComposable.instance()
        }
    )
}
