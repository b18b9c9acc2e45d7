package app.api

import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Adapts service methods through [delegate] (the RxJava 2 adapter); the few methods that return
 * RxJava 3 types go through RxJava 3's adapter, subscribed on its IO scheduler. [loginRequiredKeys] is the set the request
 * interceptor reads; nothing is added to it here.
 */
class ResultCallAdapterFactory2(
    private val loginRequiredKeys: MutableSet<Int>,
    private val delegate: CallAdapter.Factory
) : CallAdapter.Factory() {
    private val rxJava3 = RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io())

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? =
        delegate.get(returnType, annotations, retrofit) ?: rxJava3.get(returnType, annotations, retrofit)
}
