/*
 * Turns an HTTP 204 reply into a NoContentException so that callers never receive an empty-body
 * response, and all other codes pass through unchanged.
 */
package app.di

import com.privolor.waveradio.di.NoContentException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class NoContentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val builder: Request.Builder = original.newBuilder()
        val response = chain.proceed(builder.build())
        if (response.code == 204) {
            // Closing the response before throwing releases its connection.
            response.close()
            throw NoContentException()
        }
        return response
    }
}
