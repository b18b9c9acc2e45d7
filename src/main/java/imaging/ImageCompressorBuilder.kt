package imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Re-encodes an image file into the cache folder in the chosen format ("JPEG", "PNG" or "WEBP"). */
class ImageCompressorBuilder(private val context: Context) {
    private var format = Bitmap.CompressFormat.JPEG
    private lateinit var source: File

    fun format(name: String) = apply { format = Bitmap.CompressFormat.valueOf(name) }

    fun load(file: File) = apply { source = file }

    /** The compressed copy, or the source itself when it cannot be decoded. */
    fun build(): File {
        val bitmap = BitmapFactory.decodeFile(source.path) ?: return source
        val out = File(context.cacheDir, "compressed-" + source.nameWithoutExtension + "." + format.name.lowercase())
        out.outputStream().use { bitmap.compress(format, 80, it) }
        return out
    }
}
