/*
 * Builds the app's networking stack: an on-disk HTTP cache, DNS-over-HTTPS resolvers, a Gson
 * instance with custom adapters, two OkHttp client variants and two Retrofit instances pointing at
 * different hosts. Callers are expected to create the cache and DoH providers first, pass them
 * into a client builder, then hand that client and the Gson instance to a Retrofit provider. The
 * same loginRequiredKeys set is given to ResultCallAdapterFactory2 in both Retrofit instances and
 * is read by the header interceptor in createOkHttpClient to decide how the Authorization header
 * is handled. advertisingId is filled in the background once createOkHttpClient runs and is read
 * by that interceptor on every request.
 */
package app.di

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import app.AuthConfig
import app.api.ResultCallAdapterFactory2
import app.bindingadapters.DohDnsResolver
import app.bindingadapters.DohProviderFactory
import app.bindingadapters.getLanguageCode
import logging.Logger
import app.util.getAndroidId

import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.ResultCallAdapterFactory
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.serializer.ForumNotificationDeserializer
import com.privolor.waveradio.dto.serializer.ForumPostDeserializer
import com.privolor.waveradio.dto.serializer.GsonDateAdapter
import com.privolor.waveradio.dto.serializer.GsonInstantAdapter
import com.privolor.waveradio.dto.serializer.GsonLocalDateTimeAdapter
import com.privolor.waveradio.dto.serializer.MessageDeserializer
import com.privolor.waveradio.dto.serializer.UriSerializer
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.Log

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.HttpURLConnection
import java.time.Instant
import java.time.LocalDateTime
import java.util.Date
import java.util.concurrent.TimeUnit.SECONDS

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Cache
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.dnsoverhttps.DnsOverHttps
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkComponent {

    /**
     * Stays empty until the coroutine launched in createOkHttpClient finishes loadAdvertisingId,
     * so requests sent before then carry an empty advertisingID header, as do all requests if the
     * lookup fails.
     */
    private var advertisingId: String = ""

    // hash codes of (url without query + method) of calls that need a logged-in user
    private val loginRequiredKeys = mutableSetOf<Int>()

    fun provideHttpCache(applicationContext: Context): Cache {
        // mkdir creates only the last directory level, which is enough here because the app cache
        // directory already exists.
        val cacheDirectory = File(applicationContext.cacheDir, "httpcache")
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdir()
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in an Int before the conversion
        // to Long that Cache expects.
        val cacheSizeBytes = 100 * 1024 * 1024 // 100 Mo
        return Cache(cacheDirectory, cacheSizeBytes.toLong())
    }

    fun provideDohProviders(): List<DnsOverHttps> {
        // A separate small client just for DoH lookups, with every timeout at five seconds so one
        // resolver query cannot hold up a request for long.
        val client = OkHttpClient.Builder()
            .connectTimeout(5, SECONDS)
            .readTimeout(5, SECONDS)
            .writeTimeout(5, SECONDS)
            .callTimeout(5, SECONDS)
            .build()
        val providers =
            DohProviderFactory.providers(
                client,
                false,
                true,
                false,
            )

        return providers
    }

    fun provideGson(): Gson {
        // Gson uses these adapters whenever it reads or writes the listed types, so the dates,
        // URIs, messages and forum posts in API payloads go through the custom serializers and not
        // through reflection.
        return GsonBuilder()
            .registerTypeAdapter(ForumPost::class.java, ForumNotificationDeserializer())
            .registerTypeAdapter(ForumPost::class.java, ForumPostDeserializer())
            .registerTypeAdapter(Date::class.java, GsonDateAdapter())
            .registerTypeAdapter(LocalDateTime::class.java, GsonLocalDateTimeAdapter())
            .registerTypeAdapter(Instant::class.java, GsonInstantAdapter())
            .registerTypeAdapter(Uri::class.java, UriSerializer())
            .registerTypeAdapter(Message::class.java, MessageDeserializer())
            .create()
    }

    fun createBasicOkHttpClient(
        preferenceStorage: PreferenceStorage,
        cache: Cache,
        dohProviders: List<DnsOverHttps>,
        applicationContext: Context
    ): OkHttpClient {
        // No timeouts are set here, so OkHttp's defaults apply; the logging interceptor at level
        // NONE passes traffic through without writing anything.
        return OkHttpClient.Builder()
            .addNetworkInterceptor(NoContentInterceptor())
            .addInterceptor(HeaderInterceptor(preferenceStorage, applicationContext))
            .addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            })
            .cache(cache)
            .dns(DohDnsResolver(dohProviders, Dns.SYSTEM))
            .build()
    }

    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
        val converterFactory = GsonConverterFactory.create(gson)
        // Retrofit asks call adapter factories in the order they were added and uses the first one
        // that returns an adapter, so ResultCallAdapterFactory is tried before
        // ResultCallAdapterFactory2, which wraps the RxJava2 factory whose calls subscribe on
        // Schedulers.io().
        return Retrofit.Builder()
            .baseUrl(AuthConfig.loginProvider.maintainApiHost)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addCallAdapterFactory(
                ResultCallAdapterFactory2(
                    loginRequiredKeys,
                    RxJava2CallAdapterFactory.createWithScheduler(
                        Schedulers.io()
                    )
                )
            )
            .build()
    }

    fun createOkHttpClient(
        preferenceStorage: PreferenceStorage,
        cache: Cache,
        dohProviders: List<DnsOverHttps>,
        applicationContext: Context
    ): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE

        // Registered as a network interceptor, so it only rewrites requests that actually go to
        // the network after the cache has been consulted; requests other than GET pass through
        // untouched.
        val cacheControlInterceptor = Interceptor { chain ->
            if (chain.request().method == "GET") {
                val newRequest = chain.request().newBuilder()
                    .header("Cache-Control", "only-if-cached, stale-if-error, stale-while-revalidate=7200")
                    .build()
                return@Interceptor chain.proceed(newRequest)

            }
            return@Interceptor chain.proceed(chain.request())
        }
        // Read once when the client is built, so the version header keeps these values for as long
        // as this client lives.
        val packageInfo = applicationContext.packageManager.getPackageInfo(
            applicationContext.packageName,
            0
        )
        val deviceId = applicationContext.getAndroidId()
        // May be null; the header at 191 falls back to an empty string in that case.
        val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(applicationContext)

        //init advertisingId
        CoroutineScope(Dispatchers.IO).launch(ExceptionLogHandler()) {
            // Fire-and-forget launch in a scope that nothing keeps, so it is never cancelled;
            // ExceptionLogHandler logs any uncaught failure so it cannot crash the app.
            advertisingId = loadAdvertisingId(applicationContext)
        }

        val headerInterceptor = Interceptor { chain ->

            val originalRequest = chain.request()
            // Read on each request, so a language change applies to the next call without
            // rebuilding the client.
            val countryCode: String = preferenceStorage.getLanguageCode(applicationContext, false)
            val requestBuilder = originalRequest.newBuilder()

            // addHeader appends and does not replace, so a request that already has one of these
            // headers sends both values; for versionName 2.3 and versionCode 45 this sends
            // "2.3(45)".
            requestBuilder.addHeader("version", "${packageInfo.versionName}(${packageInfo.versionCode})")
            requestBuilder.addHeader("OSVersion", Build.VERSION.RELEASE)
            requestBuilder.addHeader("deviceType", "Android")
            requestBuilder.addHeader("language", countryCode)
            requestBuilder.addHeader("deviceID", deviceId)
            requestBuilder.addHeader("appsflyerUID", appsFlyerUID ?: "")
            requestBuilder.addHeader("advertisingID", advertisingId)
            requestBuilder.addHeader("region", preferenceStorage.getRegionKey().name)

            val apiJsonNameWithMethod = originalRequest.url.toString().substringBefore("?") + originalRequest.method
            if (!loginRequiredKeys.contains(apiJsonNameWithMethod.hashCode())) {
                // The check runs on the full URL including the query, so ".../clip.wav" gets no
                // token while ".../clip.wav?x=1" does.
                if (!originalRequest.url.toString().endsWith("wav")) {
                    val accessToken = preferenceStorage.getAccessToken()
                    if (accessToken != null) {
                        requestBuilder.addHeader("Authorization", accessToken)
                    }
                }
            } else {
                val accessToken = preferenceStorage.getAccessToken()
                // With no stored token the request is still sent, just without Authorization; the
                // log call is posted to the main looper and the request does not wait for it.
                if (accessToken == null) {
                    if (originalRequest.headers["Authorization"] == null) {
                        Handler(Looper.getMainLooper()).post {
                            Logger.i("call required login api as guest : ${originalRequest.url}")
                        }
                    }
                } else {
                    requestBuilder.addHeader("Authorization", accessToken)
                }
            }

            return@Interceptor chain.proceed(requestBuilder.build())

        }

        // Added after the header and logging interceptors, so it sits closest to the network side
        // and sees each response, cached or fetched, before the others do.
        val errorResponeInterceptor = Interceptor { chain ->
            val response = chain.proceed(chain.request())

            if (response.code == HttpURLConnection.HTTP_FORBIDDEN || response.code == HttpURLConnection.HTTP_NOT_FOUND || response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // string() reads and closes the body, so both branches below rebuild the response
                // from the saved text; otherwise later readers would find an exhausted body.
                val body = response.body?.string() ?: ""
                val errorBodyType = response.body?.contentType()
                // The safe cast gives null when the context is not a WaveApplication, and the
                // splash flow is then skipped.
                val waveApp = applicationContext as? WaveApplication

                if (body.contains("USER_NOT_FOUND_ERROR") || body.contains("AUTHORIZATION_CONTENT_ERROR") || body.contains("DEVICE_ERROR")) {
                    if (waveApp != null && !waveApp.isAppStarted()) {
                        waveApp.startSplashFlow()
                    }
                    return@Interceptor response.newBuilder()
                        .body(body.toResponseBody(errorBodyType))
                        .code(response.code)
                        .build()
                }
                return@Interceptor response.newBuilder()
                    .body(body.toResponseBody(errorBodyType)).code(response.code).build()
            }
            if (response.code == 500) {
                // peekBody copies at most 1024 bytes without using up the body, so other 500
                // responses reach callers intact, but a marker past the first 1 KiB is not
                // detected.
                val errorBody = response.peekBody(1024)
                val bodyString = errorBody.string()
                if (bodyString.contains("USER_IS_BANNED")) {
                    return@Interceptor response.newBuilder()
                        .body(
                            bodyString.toResponseBody(
                                errorBody.contentType()
                            )
                        )
                        .code(599)
                        .build()
                }

            }

            // 401, 403 and 404 have already returned above, so this passes through every other
            // failure, including 500s without the marker.
            if (!response.isSuccessful) {
                return@Interceptor response
            }

            //response okay check the content length, rewrite the response so the retrofit handle the empty response for JSON
            if (response.code == HttpURLConnection.HTTP_NO_CONTENT
                || response.code == HttpURLConnection.HTTP_RESET
            ) {
                // contentLength is -1 when unknown, and only a positive length keeps the response
                // as is; a 204 with Content-Length 0 becomes a 200 with an empty text/plain body.
                val contentLength = response.body?.contentLength() ?: -1L

                if (contentLength > 0) {
                    return@Interceptor response
                }

                Logger.w("Rewriting response to contain an empty body.")

                val emptyBody: ResponseBody =
                    "".toResponseBody("text/plain".toMediaType())
                return@Interceptor response.newBuilder()
                    .code(HttpURLConnection.HTTP_OK)
                    .body(emptyBody)
                    .build()
            }


            return@Interceptor response
        }

        // There is no call timeout, so a single call is bounded only by the connect, read and
        // write limits.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, SECONDS)
            .readTimeout(20, SECONDS)
            .writeTimeout(40, SECONDS)
            .dns(DohDnsResolver(dohProviders, Dns.SYSTEM))
            .cache(cache)
            .addNetworkInterceptor(cacheControlInterceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(logging)
            .addInterceptor(errorResponeInterceptor)
            .build()
        return client

    }

    fun provideHostRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
        val converterFactory = GsonConverterFactory.create(gson)
        // Same setup as provideRetrofit apart from the base URL, and both share the same
        // loginRequiredKeys set.
        val baseUrl = AuthConfig.loginProvider.host
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addCallAdapterFactory(
                ResultCallAdapterFactory2(
                    loginRequiredKeys,
                    RxJava2CallAdapterFactory.createWithScheduler(
                        Schedulers.io()
                    )
                )
            )
            .build()
    }

    /**
     * Because it uses the CoroutineExceptionHandler key, passing it to launch installs it as the
     * handler for that coroutine, and uncaught errors are logged.
     */
    class ExceptionLogHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(exception)
        }
    }

    companion object

    private suspend fun loadAdvertisingId(applicationContext: Context): String {
        // getAdvertisingIdInfo blocks and throws if called on the main thread, so it runs on the
        // IO dispatcher; a null id or any exception yields an empty string.
        return withContext(Dispatchers.IO) {
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).id.orEmpty()
            } catch (e: Exception) {
                Log.logToCrashlytics("get advertisingId fail $e")
                ""
            }
        }
    }
}
