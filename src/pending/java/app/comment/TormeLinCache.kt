package app.comment

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.a_2
import com.google.android.exoplayer2.upstream.cache.h_2
import com.google.android.exoplayer2.upstream.e_2
import java.io.File

class TormeLinCache(context: Context) : BaseViewModel() {
    private val cacheDirectory = File(context.cacheDir, "tormelin_templates")

    /**
     * cache 300MB of data on disk
     * */
    override val cache: Cache = h_2(
        cacheDirectory,
        Y1.i_2(300L * 1024 * 1024),
        c1.b_2(context)
    )

    /**
     * Reads go through the disk cache first and fall back to the upstream factory; the flag value
     * 3 is passed as given.
     */
    override val dataSourceFactory: a_2.c_2 =
        a_2.c_2()
            .d(cache)
            .f(e_2.b_2())
            .e(3)
}
