/*
 * Sealed network-state rows, each typed as its own DiffItem; only ErrorState exists.
 */
package app.adapter.items

import app.bindingadapters.DiffItem
import com.privolor.waveradio.util.customview.WaveErrorView

sealed class NetworkState<T : NetworkState<T>> : DiffItem<T> {
    data class ErrorState(val state: WaveErrorView.State) : NetworkState<ErrorState>() {}
}
