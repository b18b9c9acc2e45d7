/*
 * Wraps an ImageViewerContainer in a themed AlertDialog and copies the settings from
 * ImageViewerBuilderData onto the container. The constructor binds the configuration, builds the
 * dialog and hooks its show and dismiss events. show then records whether the opening should
 * animate, and the show listener passes that flag, with the initial position, to showAt. Closing
 * from inside the container ends in dialog.dismiss, which triggers the builder's dismiss listener.
 */
package app.imageviewer

import android.content.Context
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.imageviewer.common.DialogThemes
import app.imageviewer2.ImageViewerBuilderData
import app.imageviewer.view.ImageViewerContainer

internal class ImageViewerDialog<T>(context: Context, private val builderData: ImageViewerBuilderData<T>) {
    private val imageView = ImageViewerContainer<T>(context)
    private val dialog: AlertDialog
    private var animateOnShow = true

    private fun getThemeResId(): Int {
        return if (builderData.isDarkTheme) DialogThemes.DARK else DialogThemes.LIGHT
    }

    private fun handleBackKey(keyCode: Int, event: KeyEvent): Boolean {
        // Only a completed, non-canceled back release is handled. It first undoes any zoom and
        // only closes the viewer when nothing is zoomed; returning true keeps the dialog from
        // handling back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.action == KeyEvent.ACTION_UP) && !event.isCanceled) {
            if (imageView.isZoomed) {
                imageView.resetZoom()
            } else {
                imageView.close()
            }

            return true
        }

        return false
    }

    private fun bindConfig() {
        imageView.zoomingAllowed = builderData.isZoomingAllowed
        imageView.swipeToDismissAllowed = builderData.isSwipeToDismissAllowed
        imageView.containerPadding = builderData.containerPadding()
        imageView.imagesMargin = builderData.imagesMargin()
        imageView.overlayView = builderData.overlayView()
        imageView.setBackgroundColor(builderData.backgroundColor())
        imageView.setImages(builderData.images(), builderData.amount(), builderData.imageLoader())
        imageView.onPageChange = { builderData.onPageChanged() }
        // bindConfig runs before dialog is assigned in init. This works because the lambda reads
        // dialog only when invoked, which is after construction.
        imageView.onDismiss = { dialog.dismiss() }
        val closeButton = builderData.customCloseButtonRes()
        closeButton?.let { imageView.customCloseButton = it }
        val moreButton = builderData.customMoreButton()
        moreButton?.let { imageView.customMoreButton = it }
        imageView.enablePhotoAmountText = builderData.enablePhotoAmountText()
        imageView.setAmountTextIfNeed(builderData.amount())
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show(animate: Boolean) {
        // Stored before show so that the on-show listener reads this call's flag.
        animateOnShow = animate
        dialog.show()
    }

    init {
        bindConfig()
        dialog = AlertDialog.Builder(context, getThemeResId())
                .setView(imageView)
                .setOnKeyListener { _, keyCode, event -> handleBackKey(keyCode, event) }
                .create()
        dialog.setOnShowListener { imageView.showAt(builderData.initialPosition(), animateOnShow) }
        dialog.setOnDismissListener { dismissListener ->
            builderData.dismissListener()?.onDismiss()
        }
        imageView.tapToClose = builderData.tapToClose()
    }


}
