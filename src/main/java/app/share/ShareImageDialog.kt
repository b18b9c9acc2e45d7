/*
 * Shows a share preview dialog and turns the captured preview image into either a shared image or
 * a saved photo. Its inputs arrive through the arguments bundle that newInstance fills, and they
 * are read lazily on first use. onCreateView loads templates from the repository and puts a
 * ShowWithDialog composable in a ComposeView. The capture callback then goes one of two ways. The
 * share path deletes the previously cached image, caches the new one and opens a share intent. The
 * save path writes the image to the pictures collection, asking for the storage permission first
 * where the OS requires it. The preference holding the last share image URI is shared state:
 * shareImage writes it and deleteSavedImage clears it before the next share.
 */
package app.share

import io.reactivex.rxjava3.core.Observable
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.analytics2.EventSource
import app.bindingadapters.ImageFormat
import app.bindingadapters.saveBitmapToCache
import app.bindingadapters.saveBitmapToPictures
import socialshare.SocialShareRepository
import toast.ToastEvent.ActionType
import app.util.PermissionResult
import app.util.createStoryShareIntent
import app.util.disposeComposeOnDestroy
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.getParcelableCompat
import app.util.requestStoragePermission
import app.util.shareImage
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.socialshare.ShareImageTemplate
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.Page
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import io.reactivex.rxjava3.kotlin.addTo

class ShareImageDialog : BaseDialogFragment() {

    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Resolved by enum name on first access, so the arguments must already be set. A name that
     * matches no ShareChannel makes first throw NoSuchElementException, not the
     * IllegalStateException used for a missing key.
     */
    private val shareType: ShareChannel by lazy {
        val type = requireArguments().getString("bundle_type") ?: throw IllegalStateException("wrong type")
        ShareChannel.values().first { it.name == type }
    }

    /**
     * Unlike shareType, this uses firstOrNull, so an unknown name raises IllegalStateException.
     */
    private val shareSource: EventSource by lazy {
        val source = requireArguments().getString("bundle_source") ?: throw IllegalStateException("wrong source")
        EventSource.values().firstOrNull { it.name == source }
            ?: throw IllegalStateException("wrong share source")
    }

    private val userDto: UserDto by lazy {
        val bundle = requireArguments()
        bundle.getParcelableCompat("bundle_user", UserDto::class.java) ?: throw IllegalStateException("wrong userDto")
    }

    /**
     * Serves as the text sent with a generic share. Live sources format the user's name into their
     * string. Sources not listed give an empty string, so the shared text then becomes just a
     * space followed by the URL.
     */
    private val shareContentText: String by lazy {
        when (shareSource) {
            EventSource.LiveStreamer, EventSource.LiveAudience -> getFormattedString(requireContext(), "sharepanel_sharecontent_live", userDto.name)
            EventSource.MyProfile -> getLocalizedString(requireContext(), "sharepanel_sharecontent_myprofile")
            EventSource.DJProfile -> getLocalizedString(requireContext(), "sharepanel_sharecontent_liveendpage")
            EventSource.Honor -> getLocalizedString(requireContext(), "honor_sharepanel_share_text")
            else -> ""
        }
    }

    /**
     * Becomes introText on the preview. For the two profile sources it comes from buildStyleText,
     * so it may fall back to shareContentText.
     */
    private val channelPhotoText: String by lazy {
        when (shareSource) {
            EventSource.LiveStreamer, EventSource.LiveAudience -> getLocalizedString(requireContext(), "sharepanel_channel_photo_liveroom")
            EventSource.MyProfile -> buildStyleText("sharepanel_channel_photo_myprofile_style")
            EventSource.DJProfile -> buildStyleText("sharepanel_channel_otherprofile_style")
            EventSource.Honor -> getLocalizedString(requireContext(), "honor_sharepanel_content_2")
            else -> ""
        }
    }

    // Falls back to the share content text when no style label was passed in
    private fun buildStyleText(localKey: String): String {
        // A missing key is treated the same as an empty label.
        val styleLabelText = requireArguments().getString("bundle_style_label_text").orEmpty()
        return if (styleLabelText.isEmpty()) {
            shareContentText
        } else {
            getFormattedString(requireContext(), localKey, styleLabelText)
        }
    }

    /**
     * Used both as the QR code target in the preview and as the suffix of the shared text.
     */
    private val shareUrl: String by lazy {
        requireArguments().getString("bundle_share_url") ?: throw IllegalStateException("wrong url")
    }

    private val templateViewModel: SocialShareRepository by inject()
    /**
     * Passed to loadTemplates and replaced by every page the repository emits.
     */
    private var templatePage: Page<ShareImageTemplate> = Page.empty()

    /**
     * Removes the image cached by the previous share through the content resolver and clears the
     * stored URI. It does nothing when no URI is stored. It runs just before shareImage records a
     * new one, so only the latest shared image is kept.
     */
    private fun deleteSavedImage() {
        val lastImageUri = preferenceStorage.getLastShareImageUri()
        if (lastImageUri != null) {
            requireContext().contentResolver.delete(Uri.parse(lastImageUri), null, null)
            preferenceStorage.setLastShareImageUri(null)
        }
    }

    /**
     * The bitmap is written on the calling thread: the main thread on Q and above, an io thread
     * after a permission grant. Only the toast is moved into lifecycleScope. A null URI means the
     * write failed and gives the error toast. Either way the dialog is dismissed afterwards.
     */
    private fun saveImage(bitmap: Bitmap) {
        val localContext = requireContext()
        val frameUri = bitmap.saveBitmapToPictures(localContext, ImageFormat.PNG)
        // Without a context, the method returns after the file is written, with no toast and no
        // dismiss.
        if (context == null) return
        lifecycleScope.launch {
            if (frameUri == null) {
                showToast(ActionType.ToastMessage(getLocalizedString(requireContext(), "toast_error")))
            } else {
                showToast(
                    ActionType.DialogParams(
                        R.drawable.ic_icon_download_line_white,
                        getLocalizedString(requireContext(), "sharepanel_channel_photo_save_local")
                    )
                )
            }
        }
        dismiss()
    }

    // Below Android Q, writing to the pictures collection needs the storage permission first
    private fun saveImageByOsVersion(bitmap: Bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage(bitmap)
        } else {
            // Runs the permission request on the Dispatchers.Main dispatcher. A denial shows a toast and
            // emits nothing, so saveImage only runs after a grant.
            lifecycleScope.launch(context = Dispatchers.Main) {
                requestStoragePermission()
                    .flatMap { permissionResult ->
                        if (permissionResult == PermissionResult.Granted) {
                            return@flatMap Observable.just(Unit)
                        } else {
                            showToast(ActionType.ToastMessage(getLocalizedString(requireContext(), "permission_android_needalbumaccess")))
                            return@flatMap Observable.empty<Unit>()
                        }
                    }
                    .observeOn(Schedulers.io())
                    .subscribe {
                        saveImage(bitmap)
                    }
                    .addTo(disposables)
            }
        }
    }

    /**
     * Caches the bitmap as PNG and records its URI so the next share deletes it. Instagram gets
     * read access to the URI granted to its package before the story intent starts. Other channels
     * go through the generic share with "<shareContentText> <shareUrl>". If caching fails, an
     * error toast shows and the dialog stays open.
     */
    private fun shareImage(bitmap: Bitmap) {
        val frameUri = bitmap.saveBitmapToCache(requireContext(), ImageFormat.PNG)
        if (frameUri != null) {
            // save uri to preference
            preferenceStorage.setLastShareImageUri(frameUri.toString())
            // The URI is already recorded at this point, so an early return here still leaves the
            // cached file for deleteSavedImage to remove later.
            if (activity == null || context == null) return
            if (shareType == ShareChannel.Instagram) {
                val activity = requireActivity()
                activity.grantUriPermission("com.instagram.android", frameUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(createStoryShareIntent(frameUri))
            } else {
                requireContext().shareImage(frameUri, "$shareContentText $shareUrl")
            }
            dismiss()
        } else {
            showToast(ActionType.ToastMessage(getLocalizedString(requireContext(), "toast_error")))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())

        // Each emitted page replaces templatePage and resets the Compose content.
        templateViewModel
            .loadTemplates(templatePage)
            .subscribe { pageData ->
                templatePage = pageData
                // Uri.EMPTY is used when no template has a background URL, so the list is never
                // empty. For example, two templates whose backgroundUrl are both null give
                // [Uri.EMPTY].
                val bgUriList = pageData.data.mapNotNull { it.backgroundUrl }.ifEmpty { listOf(Uri.EMPTY) }


                disposeComposeOnDestroy(composeView)
                composeView.setContent {
                    var shareImageDisplayData = ShareImageDisplayData(
                        avatarUrl = userDto.avatarUrl(),
                        avatarFrameUrl = userDto.avatarFrameUrl(),
                        introText = channelPhotoText,
                        userName = userDto.name,
                        qrCodeUrl = shareUrl,
                        type = shareType,
                        source = shareSource,
                        backgroundImgUrlList = bgUriList
                    )

                    // Honor shares show a different picture. The name line becomes a localized
                    // caption and the avatar frame is dropped. The avatar shows the main image
                    // from the arguments; a missing key gives the empty default. The templates
                    // give way to one bundled drawable addressed by an android.resource URI.
                    if (shareSource == EventSource.Honor) {
                        val honorMainImageUrl = requireArguments().getString("bundle_main_image_url", "")
                        shareImageDisplayData = shareImageDisplayData.copy(
                            userName = getLocalizedString(requireContext(), "honor_sharepanel_content_1"),
                            avatarFrameUrl = null,
                            avatarUrl = Uri.parse(honorMainImageUrl),
                            backgroundImgUrlList = listOf(
                                Uri.parse("android.resource://${requireContext().packageName}/${R.drawable.bg_share_event}")
                            )
                        )
                    }

                    // The captured Compose ImageBitmap is converted to an Android Bitmap. The
                    // share button takes the cache-and-share path, and any other capture takes the
                    // save path.
                    ShowWithDialog(
                        data = shareImageDisplayData,
                        onCaptured = { captureContentResult ->
                            if (composeView.context == null) return@ShowWithDialog
                            val bitMap = captureContentResult.imgBitmap.asAndroidBitmap()
                            if (captureContentResult.isShareBtnClicked) {
                                deleteSavedImage()
                                shareImage(bitMap)
                            } else {
                                saveImageByOsVersion(bitMap)
                            }
                        },
                        onDismiss = {
                            dismiss()
                        }
                    )
                }
            }
            .addTo(disposables)
        return composeView
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * -1 has the same value as ViewGroup.LayoutParams.MATCH_PARENT, the constant used for the
     * width.
     */
    override fun getHeight(): Int = -1

    override val isFullScreen: Boolean = false

    companion object {

        /**
         * Writes every key that the lazy properties read. The enums are stored by name and looked
         * up by name again. imageUrl is only read for Honor sources, and styleLabelText only for
         * the profile sources.
         */
        fun newInstance(shareType: ShareChannel, shareSource: EventSource, userDto: UserDto, styleLabelText: String, shareUrl: String, imageUrl: String): ShareImageDialog {
            val fragment = ShareImageDialog()
            val bundle = bundleOf(
                Pair("bundle_type", shareType.name),
                Pair("bundle_source", shareSource.name),
                Pair("bundle_style_label_text", styleLabelText),
                Pair("bundle_user", userDto),
                Pair("bundle_share_url", shareUrl),
                Pair("bundle_main_image_url", imageUrl),
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
