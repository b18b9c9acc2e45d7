/*
 * Shows or hides the photo grid for a list of entries and passes usable entries to the fragment's
 * adapter.
 */
package admin.ui

import android.view.View
import app.ui.binding.PlayerScreenBinding
import com.privolor.waveradio.dto.PhotoDtoBase

class PhotoGridUpdater(private val binding: PlayerScreenBinding, private val profileFragment: ProfileFragment) :
    (List<PhotoDtoBase>) -> Unit {
    override fun invoke(list: List<PhotoDtoBase>) {
        val photoList = binding.photosRecyclerView
        photoList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        if (list.isEmpty()) {
            // Only the bottom padding is cleared; the other three sides keep their current values.
            photoList.setPadding(
                photoList.paddingLeft,
                photoList.paddingTop,
                photoList.paddingRight,
                0,
            )
        } else {
            val photos = list.toMutableList().also {
                // Filters a copy; entries that are not PhotoDto also match the filter and are
                // dropped.
                it.removeAll(EmptyPhotoFilter)
            }
            val photoAdapter = profileFragment.photoGridAdapter
            photoAdapter.submitPhotos(photos)
        }
    }
}

private val PlayerScreenBinding.photosRecyclerView get() = listView
