/*
 * Defines the policy row type for the multi-type adapter: it matches items of class Policy,
 * inflates item_policy, and builds holders that pass taps on to onItemClicked.
 */
package policy

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.net.Uri
import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.config.Policy

class PolicyItemType(private val onItemClicked: (Uri) -> Unit) : ItemBuilder<Policy> {
    override fun getLayoutId(): Int = R.layout.item_policy
    override fun getItemType() = Policy::class.java
    override fun createViewHolder(itemView: View): ItemHolder<Policy> {
        return PolicyViewHolder(itemView, onItemClicked)
    }
}
