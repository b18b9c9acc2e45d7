package app.media

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** A TextureView that keeps the aspect ratio (width / height) of the video it shows. */
class AspectTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs) {
    private var mode = 0
    private var ratio = 0.0

    /** [mode] 2 fills the view and crops; any other mode fits the video inside it. */
    fun setAspectRatio(mode: Int, ratio: Double) {
        if (ratio <= 0.0 || (this.mode == mode && this.ratio == ratio)) return
        this.mode = mode
        this.ratio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio <= 0.0 || measuredWidth == 0 || measuredHeight == 0) return
        val width = measuredWidth
        val height = measuredHeight
        val widerThanVideo = width.toDouble() / height > ratio
        if (widerThanVideo == (mode == 2)) setMeasuredDimension(width, (width / ratio).toInt())
        else setMeasuredDimension((height * ratio).toInt(), height)
    }
}
