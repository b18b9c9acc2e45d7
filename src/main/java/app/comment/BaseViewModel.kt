package app.comment

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

/**
 * Every subclass gives its own disk cache and the data source factory that reads through it.
 */
abstract class BaseViewModel {
    abstract val cache: Cache
    abstract val dataSourceFactory: CacheDataSource.Factory

    fun cacheFactory(): CacheDataSource.Factory = dataSourceFactory

}
