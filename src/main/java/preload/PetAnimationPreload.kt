package preload

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.File
import java.net.URL

/**
 * Downloads a pet's full-screen animation and its accessories into the cache folder; the result is
 * the animation's path and the accessories' paths, in the order given.
 */
fun preLoadPetFullScreenGiftAnimation(
    scope: CoroutineScope,
    context: Context,
    animateUrl: String,
    accessoryUrls: List<Uri>?
): Deferred<Pair<String, List<String>>> = scope.async(Dispatchers.IO) {
    download(context, animateUrl) to accessoryUrls.orEmpty().map { download(context, it.toString()) }
}

private fun download(context: Context, url: String): String {
    val file = File(context.cacheDir, "pet-" + url.hashCode().toUInt() + "-" + url.substringAfterLast('/'))
    if (!file.exists()) {
        val part = File(file.path + ".part")
        URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
        part.renameTo(file)
    }
    return file.path
}
