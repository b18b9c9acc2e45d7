/*
 * Holds the settings gathered for an image viewer over a list of images and their loader. Most
 * properties can be read publicly but are written only through the setter methods here. Color,
 * margins, zoom and loop can be assigned directly.
 */
package app.imageviewer2

import app.menu.ImageViewerMenu.MoreButtonOption
import app.viewer.Decoration
import app.viewer.DismissListener
import app.loader.ImageLoader

import android.graphics.Color
import android.view.View
import android.widget.ImageView

internal class ImageViewerBuilderData<T>(
    val images: List<T>, val imageLoader: ImageLoader<T>
) {
    /**
     * Index of the image to show first. setPosition stores it without checking it against the size
     * of images.
     */
    var position = 0
        private set
    var dismissListener: DismissListener? = null
        private set
    var view: View? = null
        private set
    var isReady: Boolean = false
        private set
    var errorDrawable: Int = 0
        private set
    var decoration: Decoration? = null
        private set
    var imageView: ImageView? = null
        private set
    var placeholder: Int? = null
        private set
    /**
     * Icon resource paired with its more-button option, or null until setDrawable is called.
     */
    var drawable: Pair<Int, MoreButtonOption>? = null
        private set
    var isCacheEnabled = false
        private set
    var color: Int = Color.BLACK
    /**
     * Four margin values, all zero by default.
     */
    var margins: IntArray = IntArray(4)
    var isAnimated: Boolean = true
        private set
    var isZoomable: Boolean = true
    var isLoop: Boolean = true

    fun setDrawable(drawable: Int, listener: MoreButtonOption) {
        this.drawable = Pair(drawable, listener)
    }

    fun setPlaceholder(placeholder: Int?) {
        this.placeholder = placeholder
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setCacheEnabled(cacheEnabled: Boolean) {
        this.isCacheEnabled = cacheEnabled
    }

    fun setAnimated(setAnimated: Boolean) {
        this.isAnimated = setAnimated
    }

    /**
     * Stores the dismiss listener, replacing any earlier one; passing null clears it.
     */
    fun setBitmapProcessor(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }
}
