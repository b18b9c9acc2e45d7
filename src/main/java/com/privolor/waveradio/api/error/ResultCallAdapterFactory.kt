/*
 * Retrofit CallAdapter factory that claims only methods returning Call<Result<T, E>>. It takes out
 * T, for example User from Call<Result<User, WaveDomainErrorCode>>. It builds a ResultCallAdapter
 * with a DomainExceptionParser tied to the same Retrofit instance.
 */
package com.privolor.waveradio.api.error

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Call<Result<T, Error>> - we need Result<T, Error>
        if (getRawType(returnType) != Call::class.java) {
            // Returning null lets Retrofit ask the next registered factory, for example the RxJava
            // one for Single.
            return null
        }

        // The cast assumes the Call is parameterized; a raw Call would throw here.
        val callInnerType = getParameterUpperBound(0, returnType as ParameterizedType)

        if (getRawType(callInnerType) != Result::class.java) {
            return null
        }

        // Result<T, Error> - we need T
        val successBodyType = getParameterUpperBound(0, callInnerType as ParameterizedType)

        // A new parser is built for each matching method, and it uses this Retrofit's converters.
        val domainExceptionParser = DomainExceptionParser(retrofit)

        return ResultCallAdapter(successBodyType, domainExceptionParser)
    }

}
