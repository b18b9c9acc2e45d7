package imagepager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ui.ext.zoomToMinimum
import zoomview.ZoomView
import pageradapter.BaseAdapter
import imageloader.ImageLoader

/**
 * An adapter class for displaying images.
 * Supports both zoomed and non-zoomed modes for images, allowing users to zoom and reset zoom on specific image positions.
 *
 * @param T The type of image data, must be a non-nullable type.
 * @param context The context used to create the [ZoomView] and other views within the adapter.
 * @param images The list of image objects to display. The images can be of any non-null type.
 * @param imageLoader The strategy used to load images into the [ZoomView].
 * @param isZoomingAllowed Whether zooming is enabled for the images.
 */
class ZoomableImageAdapter<T : Any>(
    private val context: Context,
    private var images: List<T>,
    private val imageLoader: ImageLoader<T>,
    private val isZoomingAllowed: Boolean,
) : BaseAdapter<ZoomableImageAdapter<T>.ImageHolder>() {

    /**
     * ImageHolder class for holding and managing image views and their states.
     *
     * @param itemView The [View] associated with this holder, typically a [ZoomView].
     */
    inner class ImageHolder(itemView: View) : BaseAdapter.BaseViewHolder(itemView) {
        /**
         * The cast fails with ClassCastException for any other view type; onCreateViewHolder
         * always supplies a ZoomView, so it holds for holders built by this adapter.
         */
        private val imageView = (itemView as ZoomView)

        /**
         * Binds the image at the specified position to the [imageView].
         *
         * @param position The adapter position of the image to bind.
         */
        fun bind(position: Int) {
            isZoomedAt(position)
            imageLoader.load(imageView, images[position])
        }

        /**
         * Checks if the image held by this view is currently zoomed in.
         *
         * @return `true` if zoomed, `false` otherwise.
         */
        fun isZoomed(): Boolean {
            // A scale of exactly 1 counts as not zoomed, so only a scale strictly above 1 reports
            // true.
            return imageView.scale > 1f
        }

        /**
         * Resets the zoom level of the image in this holder.
         */
        fun resetZoom() {
            // This animates back to the minimum scale with a bounce rather than snapping to it.
            imageView.zoomToMinimum(withBounce = true)
        }
    }

    /** Holders created by this adapter. */
    private val holders = ArrayList<ImageHolder>()

    /**
     * Returns the total number of images in the adapter.
     *
     * @return The size of the images list.
     */
    override fun getItemCount(): Int {
        return images.size
    }

    /**
     * Checks if the image at the specified position is currently zoomed.
     *
     * @param position The adapter position of the image to check.
     * @return `true` if the image is zoomed, `false` otherwise.
     */
    fun isZoomedAt(position: Int): Boolean {
        // The match is by current adapterPosition, so a holder that is no longer bound at a valid
        // position does not match. When no holder matches, the result is false.
        val holder = holders.find { it.adapterPosition == position }
        return holder?.isZoomed() ?: false
    }

    /**
     * Binds the image at the given position to the corresponding [ImageHolder].
     *
     * @param holder The [ImageHolder] to bind the image to.
     * @param position The position of the image in the images list.
     */
    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Creates a new [ImageHolder] for displaying an image.
     *
     * @param parent The parent view group.
     * @param viewType The type of view being created (not used here).
     * @return A new [ImageHolder] instance containing a [ZoomView].
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {

        // Each holder gets its own ZoomView, so zoom state belongs to one page view at a time.
        val view = ZoomView(context)

        // When zooming is not allowed, the view is disabled instead of being given a different
        // view type.
        view.isEnabled = isZoomingAllowed

        // The parent may take over edge drags only at scale exactly 1. Unzoomed images then swipe
        // between pages, while a zoomed image keeps its pan gestures.
        view.onViewDragListener = { _, _ ->
            view.allowParentInterceptOnEdge = view.scale == 1f
        }

        // The holder is registered so that isZoomedAt and resetZoomAt can find it by position.
        return ImageHolder(view).also { holder ->
            holders.add(holder)
        }
    }

    /**
     * Resets the zoom level of the image at the specified adapter position.
     *
     * @param position The adapter position of the image to reset the zoom.
     * @return `null` if no holder is bound to that position.
     */
    fun resetZoomAt(position: Int): Unit? {
        // This returns null when no registered holder currently sits at position, and the reset is
        // skipped.
        val holder = holders.find { it.adapterPosition == position }
        return holder?.resetZoom()
    }
}
