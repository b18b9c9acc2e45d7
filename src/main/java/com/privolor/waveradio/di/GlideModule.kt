/*
 * Sets up Glide for the whole app: cache sizes, default request options, a cross-fade for bitmaps,
 * and an OkHttp-backed loader for URL images. Glide calls applyOptions while it builds its
 * singleton and registerComponents after that. The @Excludes annotation keeps
 * OkHttpLibraryGlideModule from registering its own loader, and manifest parsing is switched off,
 * so the loader and client set up here are what GlideUrl requests use. Every request made through
 * that client asks the server for an uncompressed body.
 */
package com.privolor.waveradio.di

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.InputStream

@com.bumptech.glide.annotation.GlideModule
@Excludes(OkHttpLibraryGlideModule::class)
@StabilityInferred(parameters = 1)
class GlideModule : AppGlideModule() {
    /**
     * Builds the base options shared by every request; the timeout is in milliseconds. lowQuality
     * picks RGB_565, which uses 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2
     * MB rather than 4 MB.
     */
    private fun createRequestOptions(lowQuality: Boolean = false): RequestOptions {
        val decodeFormat = if (lowQuality) {
            DecodeFormat.PREFER_RGB_565 // Lower quality format
        } else {
            DecodeFormat.DEFAULT // Best quality format
        }

        return RequestOptions()
            .format(decodeFormat)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .timeout(5000) // 5 seconds timeout
    }

    /**
     * Called only with lowQuality false. disallowHardwareConfig keeps decoded bitmaps in normal
     * memory, so their pixels can be read or drawn on a software canvas.
     */
    private fun createDefaultRequestOptions(): RequestOptions {
        return createRequestOptions()
            .disallowHardwareConfig()
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // Global options configuration
        builder.apply {
            // Memory cache optimization
            setMemoryCache(
                LruResourceCache(
                    20 * 1024 * 1024L  // 20MB memory cache
                )
            )

            // Disk cache optimization
            setDiskCache(
                InternalCacheDiskCacheFactory(
                    context,
                    100 * 1024 * 1024L  // 100MB disk cache
                )
            )

            // Set default request options
            setDefaultRequestOptions(createDefaultRequestOptions())

            // Configure default transition
            setDefaultTransitionOptions(
                Bitmap::class.java,
                BitmapTransitionOptions.withCrossFade(200)
            )

            // Glide's own log output is limited to errors.
            setLogLevel(Log.ERROR)
        }
    }

    /**
     * Returning false stops Glide from scanning AndroidManifest.xml for older module declarations.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)

        // MANUALLY PREPEND OVERRIDE
        // This overrides the ModelLoader for GlideUrl (used by String URLs).
        // We use 'prepend' to ensure this takes priority over the default registration.

        val loggingInterceptor = HttpLoggingInterceptor()
        // At Level.NONE the interceptor passes each request through without writing anything to
        // the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(AcceptEncodingInterceptor())
            .build()

        // Every loader this factory builds shares the one client, so they all share its connection
        // pool and both interceptors.
        val factory = OkHttpUrlLoader.Factory(client)

        registry.prepend(
            GlideUrl::class.java,
            InputStream::class.java,
            factory
        )

    }

    /**
     * header() replaces any Accept-Encoding value already on the request. OkHttp adds gzip and
     * unzips the response itself only when the request has no Accept-Encoding header, so this
     * header makes the server send the body bytes as they are.
     */
    class AcceptEncodingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            // Explicitly demand "identity" (no compression)
            val newRequest = originalRequest.newBuilder()
                .header("Accept-Encoding", "identity")
                .build()

            return chain.proceed(newRequest)
        }
    }

}
