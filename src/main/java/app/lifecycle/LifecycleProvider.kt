package app.lifecycle

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import io.reactivex.Single

/** Answers whether the device is online, once, for a screen about to load its data. */
object LifecycleProvider {
    @Suppress("DEPRECATION")
    fun bindUntilDestroy(activity: Activity): Single<Boolean> = Single.fromCallable {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivity.activeNetworkInfo?.isConnected == true
    }
}
