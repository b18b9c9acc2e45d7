/*
 * Adapter returned by ResultCallAdapterFactory.
 */
package com.privolor.waveradio.api.error

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ResultCallAdapter(
    private val successType: Type,
    private val domainExceptionParser: DomainExceptionParser
) : CallAdapter<Any, Call<Result<Any, WaveDomainErrorCode>>> {

    /**
     * Returns the inner T, so Retrofit converts the body as T and not as Result.
     */
    override fun responseType(): Type = successType

    /**
     * Each raw call is wrapped once in a ResultCall.
     */
    override fun adapt(call: Call<Any>): Call<Result<Any, WaveDomainErrorCode>> {
        return ResultCall(call, successType, domainExceptionParser)
    }

}
