/*
 * Holds the bar title, background style and edge-to-edge flag for the scaffold.
 */
package com.privolor.waveradio.util.compose

data class BaseTopAppBarWithContentComposeData(
    val titleText: String,
    val backgroundStyle: BackgroundStyle = BackgroundStyle.None,
    val enableEdgeToEdge: Boolean = false
)
