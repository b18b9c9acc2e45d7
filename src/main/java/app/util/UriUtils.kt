/*
 * Turns the file behind a Uri into an OkHttp multipart form part and opens Uris in a Custom Tab.
 * Both part builders read the file at the Uri's path and differ only in media type. One uses a
 * fixed audio/mp4 type, and the other uses the type looked up from the text after the last dot.
 * UriUtils forwards the Custom Tab call.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.browser.customtabs.CustomTabsIntent
import com.privolor.waveradio.util.data.Log
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal fun Uri.audioPartFromUri(key: String): MultipartBody.Part =
    createPart("audio/mp4".toMediaTypeOrNull(), key)

/**
 * The part's filename is the file's last path segment, and the body streams from the file when the
 * request is written.
 */
private fun Uri.createPart(
    mimeType: MediaType?,
    key: String
): MultipartBody.Part =
    File(this.path).let {
        MultipartBody.Part.createFormData(
            key,
            it.name,
            it.asRequestBody(mimeType)
        )
    }

internal fun Uri.mimePartFromUri(key: String): MultipartBody.Part =
    createPart(getMimeType().toMediaTypeOrNull(), key)

/**
 * Example: ".../clip.jpg" gives the extension "jpg" and "image/jpeg". With no dot, the whole
 * string is looked up. An unknown extension or a failed lookup yields an empty string.
 */
private fun Uri.getMimeType(): String =
    try {
        val url = this.toString()
        val extension = url.substringAfterLast(".")
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    } catch (e: Exception) {
        null
    } ?: ""


/**
 * If no app can handle the intent, the error is logged and nothing opens.
 */
internal fun Uri.openInCustomTab(context: Context) {
    try {
        CustomTabsIntent
            .Builder()
            .setShowTitle(true)
            .build()
            .launchUrl(context, this)
    } catch (e: ActivityNotFoundException) {
        Log.logToCrashlytics("launchUrlByCustomTsbs $e")
    }
}

/** The same helper for callers that name it through UriUtils. */
object UriUtils {
    fun openInCustomTab(uri: Uri, context: Context) = uri.openInCustomTab(context)
}
