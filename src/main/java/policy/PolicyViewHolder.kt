/*
 * Binds one Policy row. bindItem stores the policy URL and shows its localized title. The click
 * listener is set once in init and passes the most recently bound URL to the callback, so a
 * recycled holder opens the link of its current item.
 */
package policy

import app.adapter.items.ItemHolder
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.config.Policy
import app.util.setLocalizedText

class PolicyViewHolder(itemView: View, private val onItemClicked: (Uri) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<Policy> {
    /**
     * lateinit, so a tap before the first bindItem would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var uri: Uri
    private val itemTextView = itemView.findViewById<TextView>(R.id.item_text)!!

    init {
        itemView.setOnClickListener {
            onItemClicked.invoke(uri)
        }
    }

    override fun bindItem(item: Policy) {
        uri = item.url
        itemTextView.setLocalizedText(item.title)
    }
}
