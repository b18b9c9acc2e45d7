/*
 * Records one cache entry's key, file path, last access time and expiry time.
 */
package com.privolor.waveradio.util.cache

import androidx.annotation.Keep

@Keep
data class CacheWithTTL(
    val key: String,
    val filePath: String,
    var lastAccessed: Long,
    val expiresAt: Long
)
