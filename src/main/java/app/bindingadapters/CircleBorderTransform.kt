/*
 * Redraws a loaded bitmap through Glide as a rounded shape with a coloured stroke. transform gets
 * a same-sized ARGB_8888 bitmap from Glide's pool, wraps the source in a BitmapShader paint, and
 * passes both to drawBorder, which fills the rounded rectangle with the image and then strokes its
 * edge. transform must set cornerRadius before drawBorder reads it. equals, hashCode and the disk
 * cache key all come from getCacheKey.
 */
package app.bindingadapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import app.display.DisplayUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import java.security.MessageDigest

class CircleBorderTransform(
    private val context: Context,
    @ColorRes private val borderColor: Int = 2131099915,
    borderWidthDp: Float = 2f
) : Transformation<Bitmap> {
    /**
     * Half the requested output width, set on each transform call. An outWidth of 200 gives 100,
     * so a square output draws as a circle.
     */
    private var cornerRadius: Float = 0f

    private val bitmapPool: BitmapPool = Glide.get(context).bitmapPool
    private val borderWidth = DisplayUtil.dpToPx(borderWidthDp).toFloat()

    /**
     * A stroke is centred on its path, so insetting the rectangle by half the border keeps the
     * whole stroke inside the bitmap. A 6 px border starts the rectangle at 3.
     */
    private val halfBorderWidth = borderWidth / 2

    private fun drawBorder(canvas: Canvas, roundedBitmap: Paint, right: Float, bottom: Float) {
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, borderColor)
            strokeWidth = borderWidth
            isAntiAlias = true
        }

        // خط مرزی
        val rect = RectF(halfBorderWidth, halfBorderWidth, right, bottom)

        // The image fill is drawn first so the stroke paints over its edge.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, roundedBitmap)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    fun getCacheKey(): String {
        return "CircleBorderTransform(color=$borderColor, width=$borderWidth)"
    }

    /**
     * Instances are equal only when they share the same border colour and width, which the cache
     * key reflects.
     */
    override fun equals(o: Any?) = o is CircleBorderTransform && o.getCacheKey() == getCacheKey()

    override fun hashCode(): Int = getCacheKey().hashCode()

    override fun transform(
        context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int
    ): Resource<Bitmap> {
        cornerRadius = outWidth.toFloat() / 2

        val bitmap = resource.get()
        val width = bitmap.width
        val height = bitmap.height

        // دریافت یک Bitmap خالی از Pool
        val paddedBitmap = bitmapPool[width, height, Bitmap.Config.ARGB_8888]
        val canvas = Canvas(paddedBitmap)

        // تنظیم ماسک دایره ای برای بورد
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint().apply {
            isAntiAlias = true
            this.shader = shader
        }
        // Right and bottom are pulled in by the same half width as left and top, so the rectangle
        // sits evenly inside the bitmap.
        drawBorder(canvas, paint, width - halfBorderWidth, height - halfBorderWidth)

        // بازگشت Resource جدید
        return BitmapResource.obtain(paddedBitmap, bitmapPool) as Resource<Bitmap>
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(getCacheKey().toByteArray(Charsets.UTF_8))
    }
}
