/*
 * Sets up an on-disk media cache under the app's cache directory with least-recently-used
 * eviction, plus a data source factory that reads through that cache and fetches misses over HTTP.
 * Both values override members of BaseViewModel.
 */
package app.comment

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import java.io.File

class TormeLinCache(context: Context) : BaseViewModel() {
    private val cacheDirectory = File(context.cacheDir, "tormelin_templates")

    /**
     * cache 300MB of data on disk
     * */
    override val cache: Cache = SimpleCache(
        cacheDirectory,
        com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(300L * 1024 * 1024),
        com.google.android.exoplayer2.database.StandaloneDatabaseProvider(context)
    )

    /**
     * Declared after cache, so the cache is already initialized when this initializer reads it.
     */
    override val dataSourceFactory: CacheDataSource.Factory =
        CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            .setFlags(3)
}
