/*
 * Callbacks a photo wall cell uses to report taps on empty slots, review badges and photos.
 */
package app.profile2

import com.privolor.waveradio.dto.PhotoDtoBase

interface PhotoActionListener {
    fun onEmptyClick()
    fun onReviewBadgeClick()
    fun onPhotoClick(photo: PhotoDtoBase.PhotoDto, fullList: List<PhotoDtoBase>)
}
