/*
 * Gathers a one-off map of device memory, JVM heap use and thread count, with byte values
 * converted to whole megabytes.
 */
package app.bindingadapters

import android.app.ActivityManager
import android.content.Context

/** A snapshot of the app's state for the foreground and background reports. */
class MessageDialog(private val context: Context) {
    fun snapshot(): Map<String, Any> {
        // getMemoryInfo fills the empty MemoryInfo in place, and also hands that same object back
        // once it is filled.
        val memory = ActivityManager.MemoryInfo().also {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }
        val runtime = Runtime.getRuntime()
        // Integer division truncates, so 1.9 MiB of heap in use is reported as 1.
        return mapOf(
            "heapMb" to (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024),
            "availMb" to memory.availMem / (1024 * 1024),
            "lowMemory" to memory.lowMemory,
            "threads" to Thread.activeCount(),
        )
    }
}
