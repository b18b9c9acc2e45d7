package app.adapter.items

import android.view.View

/**
 * Registers error rows only; a view holder is created per row through this builder.
 */
class NetworkStateDelegate : ItemBuilder<NetworkState.ErrorState> {
    override val itemType: Class<NetworkState.ErrorState> = NetworkState.ErrorState::class.java
    override val layoutId: Int = R.layout.item_network_state

    override fun createViewHolder(itemView: View): ItemHolder<NetworkState.ErrorState> {
        return NetworkStateViewHolder(itemView)
    }
}
