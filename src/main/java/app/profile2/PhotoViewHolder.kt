/*
 * Binds one photo wall cell, which is either a real photo or an empty slot. bind first hides the
 * optional views and re-enables the row, because a recycled holder keeps the state of its last
 * item, and then branches on the item type. Photo cells load a rounded image and send taps either
 * to the review badge handler or to a photo click with the full list. Empty cells show an add icon
 * or a lock icon, depending on whether the slot is enabled.
 */
package app.profile2

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setDebouncedClickListener
import app.di.ImageLoader
import app.util.ImageOptions
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.PhotoDtoBase
import com.privolor.waveradio.dto.ReviewStatus

class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val emptyIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private val photoImage: ImageView = itemView.findViewById(R.id.iv_photo)
    private val container: ConstraintLayout = itemView.findViewById(R.id.clPhotoContainer)
    /**
     * Typed as nullable so layouts without this view still work; every use goes through a safe
     * call.
     */
    private val reviewBadge: ImageView? = itemView.findViewById(R.id.ivReviewStatus)

    fun bind(items: List<PhotoDtoBase>, position: Int, listener: PhotoActionListener) {
        // An out-of-range position leaves the view as it was instead of throwing.
        val photo = items.getOrNull(position) ?: return
        reviewBadge?.visibility = View.GONE
        emptyIcon.visibility = View.GONE
        photoImage.visibility = View.GONE
        container.visibility = View.VISIBLE
        itemView.isEnabled = true
        when (photo) {
            is PhotoDtoBase.PhotoDto -> bindPhoto(photo, items, listener)
            is PhotoDtoBase.PhotoDtoEmpty -> bindEmpty(photo, listener)
        }
    }

    private fun bindPhoto(
        photo: PhotoDtoBase.PhotoDto,
        items: List<PhotoDtoBase>,
        listener: PhotoActionListener
    ) {
        val reviewing = photo.parseReviewStatus() == ReviewStatus.Reviewing
        reviewBadge?.visibility = if (reviewing) View.VISIBLE else View.GONE
        // While the photo is under review, a tap anywhere on the cell reports a badge click
        // instead of opening the photo.
        if (reviewing) {
            reviewBadge?.setDebouncedClickListener { listener.onReviewBadgeClick() }
            itemView.setDebouncedClickListener { listener.onReviewBadgeClick() }
        } else {
            itemView.setDebouncedClickListener { listener.onPhotoClick(photo, items) }
        }

        photoImage.visibility = View.VISIBLE
        ImageLoader.with(photoImage)
            .load(photo.imageInfo.mediumOrHigher())
            .placeholder(R.drawable.bg_local_media_empty)
            .apply(ImageOptions.roundedOptions(8))
            .into(photoImage)
        container.setBackgroundResource(R.drawable.ic_de_photo)
    }

    private fun bindEmpty(
        photo: PhotoDtoBase.PhotoDtoEmpty,
        listener: PhotoActionListener
    ) {
        emptyIcon.visibility = View.VISIBLE
        if (photo.isEnabled) {
            container.setBackgroundResource(R.drawable.bg_profile_photo_wall_add)
            emptyIcon.setImageResource(R.drawable.ic_profile_photo_wall_add)
            itemView.setDebouncedClickListener {
                listener.onEmptyClick()
            }
        } else {
            container.setBackgroundResource(R.drawable.bg_profile_photo_wall_locked)
            emptyIcon.setImageResource(R.drawable.ic_profile_photo_wall_lock)
            // Disabling the row stops taps on a locked slot, even though a click listener set by
            // an earlier bind is still attached.
            itemView.isEnabled = false
        }
    }
}
