/*
 * Estimates the current true time from a cached sample by adding the device uptime that has passed
 * since the sample was taken.
 */
package timesource

import app.time.sync.TimeSnapshot
import app.time.sync.TimeSourceWrapper
import timedata.TimeCache

class CacheTimeCalculator(private val deviceClocks: TimeSnapshot) {
    
    private fun estimateTime(timeCache: TimeCache, nowUptimeMillis: Long): Long {
        val cachedUptime = timeCache.uptimeMs
        val cachedNTPTime = timeCache.trueTimeMs
        
        // For example, true time 1,000,000, cached uptime 5,000 and current uptime 8,000 give
        // 1,003,000.
        return cachedNTPTime + (nowUptimeMillis - cachedUptime)
    }
    
    fun getEstimatedTime(wrapper: TimeSourceWrapper): Long {
        return estimateTime(wrapper.cache, deviceClocks.uptimeMs)
    }
}
