/*
 * Keeps the user's photo list as LiveData and mirrors upload, replace and delete calls made
 * through the user repository. Upload and replace results whose review status is not Dummy are
 * published on replaceResult for the observer, not added to the local list. A Dummy result edits
 * the local list directly. Deletion re-fetches the whole list afterwards, and each subscription is
 * added to disposables.
 */
package app.profile2

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.PhotoDtoBase
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxkotlin.subscribeBy

class PhotoReviewViewModel(
    private val application: Context,
    private val userDto: UserDto,
    private val userApiClient: UserRepository) : DisposableViewModel() {

    /**
     * Backing list that only this class writes; observers get the read-only photosView.
     */
    private val photos = MutableLiveData<List<PhotoDtoBase>>()
    val photosView: LiveData<List<PhotoDtoBase>> = photos

    /**
     * Pairs the returned photo with the photo it replaces, or null for a fresh upload, when the
     * result needs review handling.
     */
    val replaceResult = MutableLiveData<Pair<PhotoDtoBase.PhotoDto, PhotoDtoBase.PhotoDto?>>()

    /**
     * Only a Dummy review status runs onNext; any other status goes to replaceResult instead.
     */
    private fun setReviewOrNext(result: PhotoDtoBase.PhotoDto, replaceDto: PhotoDtoBase.PhotoDto?, onNext: () -> Unit) {
        if (result.parseReviewStatus() != ReviewStatus.Dummy) {
            replaceResult.value = Pair(result, replaceDto)
        } else {
            onNext.invoke()
        }
    }

    fun addPhoto(dto: PhotoDtoBase.PhotoDto) {
        // Starts from an empty list when nothing has loaded yet, and builds a new list so
        // observers see a changed value.
        val list = ((photos.value ?: emptyList())).toMutableList()
        list.add(dto)
        photos.value = list
    }

    fun deletePhoto(_dto: PhotoDtoBase.PhotoDto) {
        // Reloads on both completion and error, so the shown list follows the server whichever way
        // the delete ends.
        disposables.add(userApiClient.deletePhoto(_dto)
            .subscribeBy(onError = {
                reloadPhotos()
            }, onComplete = {
                reloadPhotos()
            }))
    }

    fun loadPhoto(url: Uri, replaceDto: PhotoDtoBase.PhotoDto?) {
        // A null replaceDto means a new upload; otherwise the server replaces that photo and the
        // local entry is swapped in place.
        if(replaceDto == null) {
            disposables.add(userApiClient.uploadUserPhoto(url).subscribeBy(onSuccess = { result ->
                setReviewOrNext(result, null) { addPhoto(result) }
            }))
        } else {
            disposables.add(userApiClient.replaceUserPhoto(url, replaceDto).subscribeBy(onSuccess = { result ->
                setReviewOrNext(result, replaceDto) { replacePhoto(result, replaceDto) }
            }))
        }
    }

    fun reloadPhotos() {
        disposables.add(userApiClient.getUserPhotos(userDto.id).subscribeBy(
            onError = {
                photos.value = emptyList()
            },
            onSuccess = {
                photos.value = it.data
            }
        ))
    }

    fun replacePhoto(dto: PhotoDtoBase.PhotoDto, replaceDto: PhotoDtoBase.PhotoDto) {
        val list = (photos.value ?: emptyList()).toMutableList()
        // Expects replaceDto to be found by equality in the current list, so the new photo takes
        // its index.
        list.set(list.indexOf(replaceDto), dto)
        photos.value = list
    }
}
