/*
 * A full-screen image viewer assembled entirely in code. The builder collects options, and build
 * creates a Dialog whose FrameLayout stacks a ViewPager2 of images, an optional page counter, a
 * close icon and an optional action icon. It shows the dialog at once, and the returned object can
 * only dismiss it.
 */
package app.image

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A full-screen viewer of images paged sideways, with a close button, an optional counter and an
 * optional action icon that is given the image on screen.
 */
class ImageViewerMenu<T> private constructor(private val dialog: Dialog) {

    /**
     * Also runs the builder's onDismiss listener, since it is attached as the dialog's dismiss
     * listener.
     */
    fun dismiss() = dialog.dismiss()

    class Builder<T>(
        private val context: Context,
        private val images: List<T>,
        private val loader: (ImageView, T) -> Unit
    ) {
        private var position = 0
        private var overlayColor = Color.BLACK
        // The counter shows only when showMenu(true) was called and setCountDisable(true) was not.
        private var countDisabled = false
        private var closeDrawable = 0
        private var showCounter = false
        private var onDismiss: () -> Unit = {}
        // Null means no action icon is added; otherwise it holds the icon's drawable and what a
        // tap does.
        private var event: Pair<Int, (T) -> Unit>? = null

        fun withStartingPosition(position: Int) = apply { this.position = position }
        fun setOverlayColor(color: Int) = apply { overlayColor = color }
        fun setCountDisable(disabled: Boolean) = apply { countDisabled = disabled }
        fun setCloseDrawable(drawableRes: Int) = apply { closeDrawable = drawableRes }
        fun showMenu(show: Boolean) = apply { showCounter = show }
        fun onDismiss(listener: () -> Unit) = apply { onDismiss = listener }
        fun withEvents(drawableRes: Int, listener: (T) -> Unit) = apply { event = drawableRes to listener }

        /** Shows the viewer at the starting image. */
        fun build(): ImageViewerMenu<T> {
            val root = FrameLayout(context).apply { setBackgroundColor(overlayColor) }
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            val counter = TextView(context).apply { setTextColor(Color.WHITE) }
            val pager = ViewPager2(context).apply {
                adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        }) {}

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) =
                        loader(holder.itemView as ImageView, images[index])

                    override fun getItemCount() = images.size
                }
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(index: Int) {
                        // Indexes are 0-based, so the third of five images reads "3/5".
                        counter.text = "${index + 1}/${images.size}"
                    }
                })
                // ViewPager2 clamps the start to the image range and jumps without animating; the
                // callback is registered before this so the jump can reach the counter.
                setCurrentItem(position, false)
            }
            root.addView(pager)
            if (showCounter && !countDisabled) {
                // -2 is WRAP_CONTENT for both sides.
                root.addView(counter, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
            }
            root.addView(ImageView(context).apply {
                setImageResource(closeDrawable)
                setOnClickListener { dialog.dismiss() }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.START))
            event?.let { (drawableRes, listener) ->
                root.addView(ImageView(context).apply {
                    setImageResource(drawableRes)
                    // The image is read at tap time from the page on screen, not the starting one.
                    setOnClickListener { listener(images[pager.currentItem]) }
                }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
            }
            dialog.setContentView(root)
            // Runs onDismiss for every way the dialog closes: the close icon, back, or dismiss().
            dialog.setOnDismissListener { onDismiss() }
            dialog.show()
            return ImageViewerMenu(dialog)
        }
    }
}
