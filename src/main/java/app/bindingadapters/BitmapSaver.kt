/*
 * Writes a Bitmap as an image, at quality 80, and returns a shareable content Uri, or null if
 * saving fails. Saving to the cache or to Pictures on older APIs goes through saveBitmapToFile. On
 * Android Q and above, saving to Pictures goes through MediaStore instead. Both paths produce a
 * SaveResult, and toSharedUri maps it to a MediaStore Uri or a FileProvider Uri.
 */
package app.bindingadapters

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import logging.Logger
import app.util.createMediaFileName
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

fun Bitmap.saveBitmapToCache(context: Context, type: ImageFormat): Uri? {
    val (extension, format) = ImageFormat.toExtensionAndFormat(type)

    // Without an external cache directory, nothing is written and null is returned.
    val directory = context.externalCacheDir ?: return null
    // The name is "tmp-" plus the first 15 characters of a random UUID string, then the extension
    // taken from ImageFormat.
    val fileName = "tmp-%s.${extension}".format(UUID.randomUUID().toString().substring(0, 15))

    return saveBitmapToFile("${directory.path}${File.separator}$fileName", format).toSharedUri(context)
}

fun Bitmap.saveBitmapToPictures(context: Context, type: ImageFormat = ImageFormat.JPG): Uri? {
    val (extension, format) = ImageFormat.toExtensionAndFormat(type)
    val fileName = context.createMediaFileName(extension)
    // From Q onwards, the image is inserted through MediaStore under Pictures/Wave, and no direct
    // file path is used.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(
                MediaStore.MediaColumns.MIME_TYPE,
                when (format) {
                    Bitmap.CompressFormat.JPEG -> "image/jpeg"
                    Bitmap.CompressFormat.PNG -> "image/png"
                    else -> "image/webp"
                }
            )
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Wave")
        }
        val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // If insert returns null, the whole branch yields null.
        imageUri?.let { uri ->
            val result = resolver.openOutputStream(uri)?.run {
                val saved = try {
                    compress(format, 80, this)
                } catch (e: IOException) {
                    e.printStackTrace()
                    false
                }
                flush()
                close()
                saved
            } ?: false
            // A failed write removes the inserted MediaStore row, so no empty entry is left
            // behind.
            if (!result) resolver.delete(uri, null, null)
            SaveResult.ByMediaStore(
                result,
                uri
            ).toSharedUri(context)
        }
    } else {
        val directory =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wave")
        // A failure to create the directory is only logged, and the write is still attempted.
        if (!directory.exists() && !directory.mkdirs()) Logger.log("Wave Failed to create directory")
        saveBitmapToFile("${directory.path}${File.separator}$fileName", format).toSharedUri(context)
    }
}

/**
 * Only an IOException from compress is caught and turned into false. An exception thrown while
 * opening the FileOutputStream propagates to the caller.
 */
private fun Bitmap.saveBitmapToFile(selectedOutputPath: String, compressFormat: Bitmap.CompressFormat): SaveResult {
    val file = File(selectedOutputPath)
    val stream = FileOutputStream(file)
    val result = try {
        compress(compressFormat, 80, stream)
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
    stream.flush()
    stream.close()
    return SaveResult.ByFile(
        result,
        file
    )
}

fun SaveResult.toSharedUri(context: Context): Uri? {
    if (!saved) return null
    return when (this) {
        is SaveResult.ByMediaStore -> uri
        is SaveResult.ByFile -> file?.run {
            // The authority must match the FileProvider the app declares, or getUriForFile throws.
            FileProvider.getUriForFile(context, "com.privolor.waveradio.fileprovider", this)
        }
    }
}
