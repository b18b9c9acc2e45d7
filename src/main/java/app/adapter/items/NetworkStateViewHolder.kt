/*
 * Holds a network-state row, toggling a loading animation and an error view from the bound state.
 */
package app.adapter.items

import android.view.View
import com.privolor.waveradio.R
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.util.customview.LoadingAnimationView
import com.privolor.waveradio.util.customview.WaveErrorView

class NetworkStateViewHolder(view: View) : RecyclerView.ViewHolder(view),
    ItemHolder<NetworkState<*>> {

    /**
     * The !! makes construction fail if the layout lacks either id.
     */
    private val errorView: WaveErrorView = view.findViewById(R.id.errorView)!!
    private val loadingView: LoadingAnimationView = view.findViewById(R.id.item_loading_view)!!

    companion object {
        fun toVisibility(constraint: Boolean): Int =
            if (constraint) View.VISIBLE else View.GONE
    }

    override fun bindItem(networkStateDisplay: NetworkState<*>) {
        // Loading stays hidden for every state; only an ErrorState shows the error view and hands
        // it its state.
        loadingView.visibility = toVisibility(false)
        errorView.visibility = toVisibility(networkStateDisplay is NetworkState.ErrorState)
        if (networkStateDisplay is NetworkState.ErrorState) {
            errorView.state = networkStateDisplay.state
        }
    }

}
