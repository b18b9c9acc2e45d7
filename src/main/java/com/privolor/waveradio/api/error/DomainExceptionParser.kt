package com.privolor.waveradio.api.error

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit

class DomainExceptionParser(private val retrofit: Retrofit) {

    /**
     * Returns null for non-HTTP throwables, for a missing error body and when conversion fails;
     * callers must supply their own default.
     */
    fun parse(throwable: Throwable): DomainException? {
        var exception: DomainException? = null
        if (throwable is HttpException) {
            val converter: Converter<ResponseBody, DomainException> =
                retrofit.responseBodyConverter(DomainException::class.java, arrayOfNulls(0))
            val body = throwable.response()?.errorBody()?.let {
                try {
                    converter.convert(it)
                } catch (e: Exception) {
                    null
                }
            }
            exception = body
        }
        return exception
    }
}
