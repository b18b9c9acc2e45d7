package timesource

import app.time.sync.TimeSnapshot
import timedata.TimeCache
import kotlin.math.abs

class CacheValidityChecker(private val deviceClocks: TimeSnapshot) {
    
    fun isCacheValid(cache: TimeCache): Boolean {
        val nowBootCount = deviceClocks.bootCount
        val cacheUptimeMax = 5000L
        
        // Equal boot counts mean the cache is from this boot, so its uptime is comparable. Without
        // a boot count, the timestamp must lie within 5000 ms of ntpTimeMs in either direction.
        // For example, 3000 ms apart passes and 6000 ms fails.
        return if (nowBootCount == null) {
            // fallback check for situations where we only have timestamp
            abs(cache.timestampMs - deviceClocks.ntpTimeMs) <= cacheUptimeMax
        } else {
            // most reliable check, cache has been recorded during the same boot cycle
            nowBootCount == cache.bootCount
        }
    }
}
