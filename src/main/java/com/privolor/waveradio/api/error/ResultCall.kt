/*
 * Wraps a Retrofit Call so every outcome reaches the callback through onResponse, as a successful
 * Response holding a Result, and never through onFailure. Transport failures and HTTP error
 * responses both become Result.Error. For HTTP errors, DomainExceptionParser reads the code from
 * the error body. A successful response becomes Result.Success; an empty body is accepted only
 * when the declared success type is Unit. Request, timeout, cancel and the state checks delegate
 * to the wrapped proxy, and only asynchronous enqueue is supported.
 */
package com.privolor.waveradio.api.error

import java.io.IOException
import java.lang.reflect.Type
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class ResultCall(
    private val proxy: Call<Any>,
    private val successType: Type,
    private val domainExceptionParser: DomainExceptionParser
) : Call<Result<Any, WaveDomainErrorCode>> {

    override fun request(): okhttp3.Request = proxy.request()

    override fun timeout(): Timeout = proxy.timeout()

    override fun enqueue(callback: Callback<Result<Any, WaveDomainErrorCode>>) {
        proxy.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // IOException and any other throwable map to Default. A DomainException gives its
                // own code, or Default when that code is null.
                val errorCode = when (t) {
                    is IOException -> WaveDomainErrorCode.Default
                    is DomainException -> t.code
                        ?: WaveDomainErrorCode.Default

                    else -> WaveDomainErrorCode.Default
                }

                // Failures are reported as successful Responses, so callers only need to inspect
                // the Result.
                callback.onResponse(
                    this@ResultCall,
                    Response.success(
                        Result.Error(errorCode)
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null) {
                        callback.onResponse(
                            this@ResultCall,
                            Response.success(
                                Result.Success(data = data)
                            )
                        )
                    } else {
                        // A 2xx response with no body, such as a 204, gives Success(Unit) when the
                        // Result was declared over Unit. For any other type, for example User, it
                        // gives Error(Default), because no data exists to return.
                        if (successType == Unit::class.java) {
                            callback.onResponse(
                                this@ResultCall,
                                Response.success(
                                    Result.Success(Unit)
                                )
                            )
                        } else {
                            callback.onResponse(
                                this@ResultCall,
                                Response.success(
                                    Result.Error(WaveDomainErrorCode.Default)
                                )
                            )
                        }
                    }
                } else {
                    // The non-2xx response is wrapped in HttpException so the parser can read its
                    // error body. When the body is missing, cannot be converted or has a null
                    // code, the code falls back to Default.
                    val errorCode = domainExceptionParser
                        .parse(HttpException(response))?.code
                        ?: WaveDomainErrorCode.Default

                    callback.onResponse(
                        this@ResultCall,
                        Response.success(
                            Result.Error(errorCode)
                        )
                    )
                }

            }
        })
    }

    override fun isExecuted(): Boolean = proxy.isExecuted()

    override fun execute(): Response<Result<Any, WaveDomainErrorCode>> {
        // Synchronous use always throws, so these calls must be enqueued.
        throw  UnsupportedOperationException("ResultCall doesn't support execute")
    }

    override fun isCanceled(): Boolean = proxy.isCanceled()

    override fun cancel() {
        proxy.cancel()
    }

    /**
     * Clones the underlying call and keeps the same success type and parser, so the copy can be
     * enqueued on its own.
     */
    override fun clone(): Call<Result<Any, WaveDomainErrorCode>> =
        ResultCall(proxy.clone(), successType, domainExceptionParser)
}
