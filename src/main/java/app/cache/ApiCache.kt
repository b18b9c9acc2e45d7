package app.cache

import android.content.Context
import java.io.File
import java.io.InputStream

/** Files downloaded by URL, kept in the app's cache folder under a name made from the URL. */
class ApiCache(context: Context) {
    private val dir = File(context.cacheDir, "api_cache")

    private fun fileOf(url: String) = File(dir, Integer.toHexString(url.hashCode()))

    /** The cached file for this URL, or null when none was saved. */
    fun getFile(url: String): File? = fileOf(url).takeIf { it.exists() }

    /** Writes the stream to this URL's file, replacing what was there, and closes the stream. */
    fun save(url: String, body: InputStream) {
        dir.mkdirs()
        body.use { input ->
            val tmp = File.createTempFile("dl_", ".tmp", dir)
            try {
                tmp.outputStream().use { input.copyTo(it) }
                tmp.renameTo(fileOf(url))
            } finally {
                tmp.delete()
            }
        }
    }
}
