package admin.ui

import com.privolor.waveradio.dto.PhotoDtoBase

// Matches entries that carry no origin image URI.
object EmptyPhotoFilter : (PhotoDtoBase) -> Boolean {
    override fun invoke(it: PhotoDtoBase): Boolean {
        // Anything other than a PhotoDto counts as empty.
        val imagePath = (it as? PhotoDtoBase.PhotoDto)
            ?.imageInfo
            ?.origin
            ?.toString()
        return imagePath.isNullOrEmpty()
    }
}
