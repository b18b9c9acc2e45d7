package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.browser.customtabs.CustomTabsIntent
import com.privolor.waveradio.util.data.Log
import java.io.File
import qb.C_2
import qb.x_2
import qb.y_2

internal fun Uri.audioPartFromUri(key: String): y_2.c_2 =
    createPart(x_2.e.b("audio/mp4"), key)

private fun Uri.createPart(
    mimeType: x_2?,
    key: String
): y_2.c_2 =
    File(this.path).let {
        y_2.c_2.c.c(
            key,
            it.name,
            C_2.a.b(it, mimeType)
        )
    }

internal fun Uri.mimePartFromUri(key: String): y_2.c_2 =
    createPart(x_2.e.b(getMimeType()), key)

private fun Uri.getMimeType(): String =
    try {
        val url = this.toString()
        // Takes the text after the last dot of the whole URI, so a query string or a name with no
        // dot gives no known type and "" is used.
        val extension = url.substringAfterLast(".")
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    } catch (e: Exception) {
        null
    } ?: ""


internal fun Uri.openInCustomTab(context: Context) {
    try {
        CustomTabsIntent
            .Builder()
            .setShowTitle(true)
            .build()
            .launchUrl(context, this)
    } catch (e: ActivityNotFoundException) {
        // A device with no browser to open the link only logs and does nothing.
        Log.logToCrashlytics("launchUrlByCustomTsbs $e")
    }
}
