package app.ui.ext

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

/**
 * 将目标 [ImageView] 对象的 bitmap 同步到本 [ImageView] 对象
 * @param target ImageView?
 */
internal fun ImageView.setBitmapFrom(target: ImageView?) { 
    // A null target, a target without a drawable, or a non-bitmap drawable leaves this view's
    // image unchanged.
    target?.drawable?.let { drawable ->
        if (drawable is BitmapDrawable) {
            setImageBitmap(drawable.bitmap)
        }
    }
}
