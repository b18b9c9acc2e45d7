/*
 * Adds device, app and locale headers to every outgoing OkHttp request, then passes the request on
 * down the chain.
 */
package app.di

import android.content.Context
import android.content.pm.PackageInfo
import app.bindingadapters.getLanguageCode
import app.util.getAndroidId
import com.appsflyer.AppsFlyerLib
import com.privolor.waveradio.util.PreferenceStorage
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
    private val preferenceStorage: PreferenceStorage,
    private val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val builder = original.newBuilder()
        val appContext = context.applicationContext
        val androidId = appContext.getAndroidId()
        val appsFlyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(appContext)
        val langCode = preferenceStorage.getLanguageCode(appContext, true)
        val info: PackageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        // Joins the version name and code, so versionName 2.3.1 with versionCode 45 gives
        // "2.3.1(45)".
        builder.addHeader("version", "${info.versionName}(${info.versionCode})")
        builder.addHeader("OSVersion", android.os.Build.VERSION.RELEASE)
        builder.addHeader("deviceType", "Android")
        builder.addHeader("language", langCode)
        builder.addHeader("deviceID", androidId)
        // A null AppsFlyer id is sent as an empty value rather than dropping the header.
        builder.addHeader("appsflyerUID", appsFlyerID ?: "")
        builder.addHeader("region", preferenceStorage.getRegionKey().name)

        // The original request is left unchanged, and only the rebuilt copy with the added headers
        // is sent.
        return chain.proceed(builder.build())
    }
}
