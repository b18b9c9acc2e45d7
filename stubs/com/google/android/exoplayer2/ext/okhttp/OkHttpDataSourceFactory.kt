// Stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer:extension-okhttp, not served): reads HTTP media through the app's OkHttp client.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

class OkHttpDataSourceFactory(private val callFactory: Call.Factory, private val userAgent: String?) : DataSource.Factory {
    override fun createDataSource(): DataSource = OkHttpDataSource(callFactory, userAgent)
}

private class OkHttpDataSource(private val callFactory: Call.Factory, private val userAgent: String?) : BaseDataSource(true) {
    private var response: Response? = null
    private var input: InputStream? = null
    private var bytesRemaining = C.LENGTH_UNSET.toLong()

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        val request = Request.Builder().url(dataSpec.uri.toString())
        userAgent?.let { request.header("User-Agent", it) }
        // The Range header is open-ended and sent only for a nonzero position, while ExoPlayer's
        // source also bounds it by dataSpec.length when that is set.
        if (dataSpec.position > 0) request.header("Range", "bytes=${dataSpec.position}-")
        val response = callFactory.newCall(request.build()).execute().also { this.response = it }
        if (!response.isSuccessful) {
            response.close()
            // A non-2xx answer raises a plain IOException here, where ExoPlayer's OkHttpDataSource
            // throws HttpDataSource.InvalidResponseCodeException with the code and headers.
            throw IOException("HTTP ${response.code} for ${dataSpec.uri}")
        }
        val body = response.body!!
        val input = body.byteStream().also { this.input = it }
        // A server that ignores Range sends the whole body: skip to the asked position.
        var skip = if (response.code == 200) dataSpec.position else 0L
        while (skip > 0) skip -= input.skip(skip).takeIf { it > 0 } ?: throw IOException("Body ended before ${dataSpec.position}")
        val available = body.contentLength().let { if (it < 0) C.LENGTH_UNSET.toLong() else it - (if (response.code == 200) dataSpec.position else 0L) }
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length else available
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        val wanted = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
        val read = input!!.read(buffer, offset, wanted)
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = response?.request?.url?.toString()?.let(Uri::parse)

    override fun close() {
        val opened = response != null
        input?.close()
        response?.close()
        input = null
        response = null
        if (opened) transferEnded()
    }
}
