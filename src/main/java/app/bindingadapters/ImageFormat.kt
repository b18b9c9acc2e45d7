/*
 * Maps JPG to the "jpg" extension with JPEG compression, and every other value, which is only PNG,
 * to "png" with PNG compression.
 */
package app.bindingadapters

import android.graphics.Bitmap

enum class ImageFormat {
    JPG, PNG;

    companion object {

        fun toExtensionAndFormat(type: ImageFormat): Pair<String, Bitmap.CompressFormat> {
            return if (type == JPG) {
                Pair("jpg", Bitmap.CompressFormat.JPEG)
            } else {
                Pair("png", Bitmap.CompressFormat.PNG)
            }
        }
    }
}
