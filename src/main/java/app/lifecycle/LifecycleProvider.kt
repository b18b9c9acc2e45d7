package app.lifecycle

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.Environment
import io.reactivex.Single
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

/** Answers whether the device is online, once, for a screen about to load its data. */
object LifecycleProvider {
    @Suppress("DEPRECATION")
    fun bindUntilDestroy(activity: Activity): Single<Boolean> = Single.fromCallable {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivity.activeNetworkInfo?.isConnected == true
    }

    /** Connects once to the app's server; gives its address and the time taken, or "unreachable". */
    fun ping(): Pair<String, String> {
        val url = URL(Environment.PROD.host)
        val start = System.currentTimeMillis()
        val result = try {
            Socket().use { it.connect(InetSocketAddress(url.host, if (url.port != -1) url.port else url.defaultPort), 3000) }
            "${System.currentTimeMillis() - start} ms"
        } catch (e: IOException) {
            "unreachable"
        }
        return url.host to result
    }
}
