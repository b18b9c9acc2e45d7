/*
 * Shows photo wall entries in a RecyclerView. It inflates one layout for each row and passes every
 * bind to PhotoViewHolder along with the full list and the listener. submitPhotos diffs the old
 * list against the new one with PhotoDiffCallback, swaps in the new list, and then dispatches only
 * the resulting change notifications.
 */
package app.profile2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.PhotoDiffCallback
import com.privolor.waveradio.dto.PhotoDtoBase

class PhotoAdapter(
    private val listener: PhotoActionListener,
    @LayoutRes private val layoutRes: Int = R.layout.layout_profile_photo_wall_item
) : RecyclerView.Adapter<PhotoViewHolder>() {

    private var items: List<PhotoDtoBase> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // The holder gets the whole list rather than one item, so a photo click can pass the full
        // list on.
        holder.bind(items, position, listener)
    }

    override fun getItemCount(): Int = items.size

    fun submitPhotos(newItems: List<PhotoDtoBase>) {
        val diffResult = DiffUtil.calculateDiff(PhotoDiffCallback(items, newItems))
        // The list is replaced before dispatching, so counts and binds that follow the
        // notifications match the new items.
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }
}
