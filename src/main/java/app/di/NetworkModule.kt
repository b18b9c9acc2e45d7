/*
 * Registers the app's networking singletons in a Koin module whose bindings are built lazily on
 * first request. A NetworkComponent singleton builds most of them: the DNS-over-HTTPS provider
 * list, the HTTP cache, Gson, two OkHttp clients and one Retrofit per client. Both clients are
 * given the preference storage, cache, DoH list and Android context. The "exoPlayerOkHttp" client
 * is built by the top-level createHttpClient instead.
 */
package app.di

import android.content.Context
import app.bindingadapters.DohDnsResolver
import okhttp3.dnsoverhttps.DnsOverHttps
import com.google.gson.Gson
import com.privolor.waveradio.util.PreferenceStorage
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

val module = module(createdAtStart = false) {

    single<NetworkComponent> {
        NetworkComponent()
    }

    // Kept as one single, so all three OkHttp clients receive the same DoH provider list instance.
    single<List<DnsOverHttps>> {
        val giftDisplayItem = get<NetworkComponent>()
        giftDisplayItem.provideDohProviders()
    }

    single {
        val giftDisplayItem = get<NetworkComponent>()
        val sharedPref = get<PreferenceStorage>()
        val okHttpCache = get<Cache>()
        val dohProviders = get<List<DnsOverHttps>>()
        val applicationContext = androidContext()

        giftDisplayItem.createOkHttpClient(
            sharedPref,
            okHttpCache,
            dohProviders,
            applicationContext
        )
    }

    single(StringQualifier("maintainOkhttp")) {
        val giftDisplayItem = get<NetworkComponent>()
        val sharedPref = get<PreferenceStorage>()
        val cache = get<Cache>()
        val dohProvider = get<List<DnsOverHttps>>()
        val applicationContext = androidContext()

        giftDisplayItem.createBasicOkHttpClient(
            sharedPref, cache, dohProvider, applicationContext
        )
    }

    single {
        val giftDisplayItem = get<NetworkComponent>()
        giftDisplayItem.provideGson()
    }

    single {
        val giftDisplayItem = get<NetworkComponent>()
        val appContext = androidContext()
        giftDisplayItem.provideHttpCache(appContext)
    }

    single(named("exoPlayerOkHttp")) {
        // Both arguments are resolved by type: the first is the shared DoH list, and the second is
        // the Context that Koin's androidContext setup registers.
        createHttpClient(get(), applicationContext = get())
    }

    single(StringQualifier("retrofit")) {
        val giftDisplayItem = get<NetworkComponent>()
        // The unqualified get resolves the default client from the first OkHttp binding, not the
        // "maintainOkhttp" one.
        val okhttpclient = get<OkHttpClient>()
        val gson = get<Gson>()
        giftDisplayItem.provideHostRetrofit(okhttpclient, gson)
    }

    single(StringQualifier("maintainRetrofit")) {
        val giftDisplayItem = get<NetworkComponent>()
        val okhttpclient = get<OkHttpClient>(StringQualifier("maintainOkhttp"))
        val gson = get<Gson>()
        giftDisplayItem.provideRetrofit(okhttpclient, gson)
    }
}

/**
 * Builds a client with no cache, sending host lookups through DohDnsResolver with the DoH list and
 * Dns.SYSTEM.
 */
fun createHttpClient(doh: List<DnsOverHttps>, applicationContext: Context): OkHttpClient =
    OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(40, TimeUnit.SECONDS)
        .dns(
            DohDnsResolver(doh, Dns.SYSTEM)
        )
        .build()
