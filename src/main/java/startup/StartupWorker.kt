package startup

import android.content.Context
import java.util.concurrent.TimeUnit

/** Work done once the main screen opens: removes the cached temporary files older than a day. */
class StartupWorker(private val context: Context) {
    fun execute() {
        val limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
        context.cacheDir.listFiles { file -> file.isFile && file.lastModified() < limit }?.forEach { it.delete() }
    }
}
