/*
 * Tracks the best cache from storage and pairs it with its time source. Each emitted cache is
 * folded against the one kept so far. The result is deduplicated, turned into a wrapper and
 * deduplicated again.
 */
package timesource

import app.time.sync.TimeSourceWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import timedata.TimeCache
import timedata.TimeCacheStorage
import app.time.source.TimeSource

class GetBestAvailableTimeSource(
    private val timeSources: List<TimeSource>,
    private val storage: TimeCacheStorage,
    private val checkCacheValidityUC: CacheValidityChecker
) {
    
    fun getBestTimeSource(): Flow<TimeSourceWrapper?> {
        val sourceMap = timeSources.associateBy { it.config.id }
        
        // Storage errors are printed and then end the flow.
        val source = storage.observeCaches().catch { it.printStackTrace() }
        
        return source
            .runningFold<TimeCache, TimeCache?>(null) { prev, cache ->
                val prevStratum = prev?.stratum ?: -1000
                val shouldReplace = cache.stratum >= prevStratum &&
                        checkCacheValidityUC.isCacheValid(cache) &&
                        sourceMap.containsKey(cache.timeSourceId)
                if (shouldReplace) cache else prev
            }
            .distinctUntilChanged()
            .map { cache ->
                cache?.let { c ->
                    sourceMap[c.timeSourceId]?.let { timeSource ->
                        TimeSourceWrapper(timeSource, c)
                    }
                }
            }
            .distinctUntilChanged()
    }
}
