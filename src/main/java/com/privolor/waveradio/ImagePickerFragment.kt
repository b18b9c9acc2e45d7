/*
 * Lets the user pick an image with the system photo picker, optionally crop it, then upload it,
 * and resolves the caller's Single with the resulting Uri. pickImage stores the config, creates a
 * fresh SingleSubject and launches the picker, and the picker's callback builds the chain in
 * onImagePicked. With skipUpload the local, possibly cropped Uri resolves the Single; otherwise
 * the upload's url does, with a loading dialog shown when enableLoading is set. Errors are logged,
 * shown as a toast and then swallowed, so the Single stays unresolved.
 */
package com.privolor.waveradio

import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import app.CropImageConfig
import app.bindingadapters.Outcome
import app.bindingadapters.PhotoCropper
import com.privolor.waveradio.api.error.DomainExceptionParser
import app.login.UserRepository
import com.privolor.waveradio.dto.UploadImageSourceBy
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.util.customview.CenteredDialog
import logging.Logger
import org.koin.android.ext.android.inject
import toast.ToastEvent
import app.util.getLocalizedString
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

@StabilityInferred(parameters = 0)
open class ImagePickerFragment : BaseRadioActivity() {

    /**
     * Replaced on every pickImage call, so if a second pick starts before the first finishes, only
     * the newest caller is resolved.
     */
    private var pendingUri: SingleSubject<Uri>? = null
    private var loadingDialog: CenteredDialog? = null
    /**
     * Resolved lazily on first upload, and the cast requires the application to be a
     * WaveApplication.
     */
    private val userApi: UserRepository by lazy { (application as WaveApplication).scope.get() }
    private val exceptionParser: DomainExceptionParser by inject()
    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * reaches STARTED.
     */
    private val pickLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            onImagePicked(uri)
        }

    private var config: PickPhotoConfig? = null

    fun pickImage(config: PickPhotoConfig): Single<Uri> {
        this.config = config
        pendingUri = SingleSubject.create<Uri>()
        pickLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        return requireNotNull(pendingUri)
    }

    /** Picks an image as [pickImage] does, as a stream; [root] is the screen asking for it. */
    fun saveMedia(root: android.view.View, config: PickPhotoConfig): Observable<Uri> = pickImage(config).toObservable()

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    private fun onImagePicked(uri: Uri?) {
        // A cancelled picker delivers null, which becomes Uri.EMPTY so the chain still receives a
        // non-null Uri.
        val uri = uri ?: Uri.EMPTY
        val uploads = PhotoCropper.pickPhotoFromUri(this, uri)
            .flatMap {
                // Crops only when cropConfig is present; otherwise the picked Uri passes on
                // unchanged as a Success.
                config?.cropConfig?.let { config ->
                    PhotoCropper.cropImage(
                        it.first,
                        this,
                        config.size,
                        config.aspectRatio
                    )
                }
                    ?: Observable.just<Outcome<Uri>>(Outcome.Success(it.first))
            }
            .flatMap { croppedResult ->
                if (croppedResult is Outcome.Success) {
                    val skipUpload = config?.skipUpload == true
                    // Resolves with the local Uri and ends this branch with never, so no upload
                    // and no loading dialog follow.
                    if (skipUpload) {
                        pendingUri?.onSuccess(croppedResult.value)
                        Observable.never()
                    } else {
                        val uri = croppedResult.value
                        if (uri.toString().isEmpty()) {
                            Observable.never()
                        } else {
                            Observable.just(uri)
                        }
                    }
                } else {
                    // A non-success crop outcome ends the chain silently: there is no toast and
                    // the pending Single is never resolved.
                    Observable.never<Uri>()
                }
            }
            .flatMap {
                run {
                    if (config?.enableLoading == true) {
                        // The dialog is created once and reused for later uploads from this
                        // activity.
                        if (loadingDialog == null) loadingDialog = CenteredDialog(this)
                        loadingDialog?.show()
                    }
                    userApi.uploadImage(it, config?.sourceBy).toObservable()
                }
            }
            .doOnError({ e ->
                Logger.e("pickPhoto error ${e.localizedMessage}")
                loadingDialog?.dismiss()
                showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(this, "toast_errortryagain")))
            })
            .onErrorResumeNext(Observable.never())
        // SingleSubject keeps only the first success, so a second onNext for the same pick has no
        // effect.
        uploads.subscribeBy(onComplete = { loadingDialog?.dismiss() }, onNext = { result: FileResult ->
                    loadingDialog?.dismiss()
                    pendingUri?.onSuccess(result.url)
                }).addTo(disposables)
    }

    data class PickPhotoConfig(
        val cropConfig: CropImageConfig?,
        val enableLoading: Boolean,
        val skipUpload: Boolean,
        val sourceBy: UploadImageSourceBy?,
    )
}
