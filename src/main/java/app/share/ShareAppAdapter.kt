/*
 * Shows share channels in a RecyclerView: setApps replaces the whole list and redraws everything,
 * and each bind hands the holder its item, the click handler and first/last position flags, then
 * reports the bound channel through onBind.
 */
package app.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R

class ShareAppAdapter(
    private val onBind: (ShareChannel) -> Unit,
    private val onClick: (ShareChannel) -> Unit
) :
    RecyclerView.Adapter<ShareViewHolder>() {
    private var apps: List<Pair<ShareChannel, String>> = listOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShareViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tap_component_layout_share_item, parent, false)
        return ShareViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        // The flags are worked out from the position, so in a one-item list both are true.
        holder.bind(apps[position], onClick, position == apps.lastIndex, position == 0)
        onBind.invoke(apps[position].first)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    fun setApps(apps: List<Pair<ShareChannel, String>>) {
        this.apps = apps
        notifyDataSetChanged()
    }
}
