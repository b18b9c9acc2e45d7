package com.privolor.waveradio.api.error

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit

class DomainExceptionParser(private val retrofit: Retrofit) {

    /** The error body's one field, read into a plain class: Gson cannot fill a Throwable's own fields on every JVM. */
    private class ErrorBody(val code: WaveDomainErrorCode?)

    /**
     * Returns null for non-HTTP throwables, for a missing error body and when conversion fails;
     * callers must supply their own default.
     */
    fun parse(throwable: Throwable): DomainException? {
        var exception: DomainException? = null
        if (throwable is HttpException) {
            val converter: Converter<ResponseBody, ErrorBody> =
                retrofit.responseBodyConverter(ErrorBody::class.java, arrayOfNulls(0))
            val body = throwable.response()?.errorBody()?.let {
                try {
                    converter.convert(it)?.let { body -> DomainException(body.code) }
                } catch (e: Exception) {
                    null
                }
            }
            exception = body
        }
        return exception
    }
}
