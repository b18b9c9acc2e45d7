/*
 * Builds the network-state row: it matches ErrorState items, uses the item_network_state layout
 * and wraps the inflated view in a NetworkStateViewHolder.
 */
package app.adapter.items

import android.view.View
import com.privolor.waveradio.R

class NetworkStateDelegate : ItemBuilder<NetworkState.ErrorState> {
    override fun getItemType(): Class<NetworkState.ErrorState> = NetworkState.ErrorState::class.java
    override fun getLayoutId(): Int = R.layout.item_network_state

    override fun createViewHolder(itemView: View): ItemHolder<NetworkState.ErrorState> {
        return NetworkStateViewHolder(itemView)
    }
}
