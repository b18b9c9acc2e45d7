package app.bindingadapters

import android.os.Process
import android.os.SystemClock

/** The process's average CPU use since it started, in percent of all cores. */
object CpuUsage {
    fun usage(): Int {
        val upMs = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        if (upMs <= 0) return 0
        return (Process.getElapsedCpuTime() * 100 / upMs / Runtime.getRuntime().availableProcessors()).toInt()
    }
}
