package com.privolor.waveradio

import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import app.CropImageConfig
import app.bindingadapters.Outcome
import app.bindingadapters.PhotoCropper
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UploadImageSourceBy
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.util.customview.CenteredDialog
import logging.Logger
import org.koin.android.ext.android.inject
import toast.ToastEvent
import util.getLocalizedString

@StabilityInferred(parameters = 0)
open class ImagePickerFragment : BaseRadioActivity() {

    private var pendingUri: p9.e_2<Uri>? = null
    private var loadingDialog: CenteredDialog? = null
    private val userApi: UserRepository by inject()
    private val exceptionParser: DomainExceptionParser by inject()
    private val pickLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            onImagePicked(uri)
        }

    private var config: PickPhotoConfig? = null

    /**
     * Each call replaces pendingUri, so an earlier caller still waiting never receives a value.
     */
    fun pickImage(config: PickPhotoConfig): N8.y_2<Uri> {
        this.config = config
        pendingUri = p9.e_2.V<Uri>()
        pickLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        return requireNotNull(pendingUri)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    private fun onImagePicked(uri: Uri?) {
        // A cancelled pick arrives as null. It is passed on as Uri.EMPTY rather than ending the
        // chain.
        val uri = uri ?: Uri.EMPTY
        val uploads = PhotoCropper.pickPhotoFromUri(this, uri)
            .flatMap {
                // Cropping runs only when a crop config is set. Otherwise the picked uri passes
                // through as a success.
                config?.cropConfig?.let { config ->
                    PhotoCropper.cropImage(
                        it.first,
                        this,
                        config.size,
                        config.aspectRatio
                    )
                }
                    ?: N8.r_2.just<Outcome<Uri>>(Outcome.Success2(it.first))
            }
            .flatMap { croppedResult ->
                if (croppedResult is Outcome.Success2) {
                    val skipUpload = config?.skipUpload == true
                    // With skipUpload, the local uri is delivered directly and the stream stops,
                    // so no upload happens.
                    if (skipUpload) {
                        pendingUri?.onSuccess(croppedResult.value)
                        N8.r_2.never()
                    } else {
                        val uri = croppedResult.value
                        // An empty uri never emits, so nothing is uploaded and the caller gets no
                        // value.
                        if (uri.toString().isEmpty()) {
                            N8.r_2.never()
                        } else {
                            N8.r_2.just(uri)
                        }
                    }
                } else {
                    N8.r_2.never<Uri>()
                }
            }
            .flatMap {
                run {
                    // The loading dialog is created lazily once and reused for later picks.
                    if (config?.enableLoading == true) {
                        if (loadingDialog == null) loadingDialog = CenteredDialog(this)
                        loadingDialog?.show()
                    }
                    userApi.uploadImage(it, config?.sourceBy).P()
                }
            }
            .doOnError({ e ->
                Logger.e("pickPhoto error ${e.localizedMessage}")
                loadingDialog?.dismiss()
                showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(this, "toast_errortryagain")))
            })
            .onErrorResumeNext(N8.r_2.never())
        n9.a_2.a(
            n9.c_2.l(
                uploads,
                null,
                { loadingDialog?.dismiss() },
                { result: FileResult ->
                    loadingDialog?.dismiss()
                    // The uploaded file's url, not the local uri, is what the caller receives.
                    pendingUri?.onSuccess(result.url)
                },
                1,
                null
            ),
            disposables
        )
    }

    data class PickPhotoConfig(
        val cropConfig: CropImageConfig?,
        val enableLoading: Boolean,
        val skipUpload: Boolean,
        val sourceBy: UploadImageSourceBy?,
    )
}
