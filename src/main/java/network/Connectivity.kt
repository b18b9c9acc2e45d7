package network

import android.content.Context
import android.net.ConnectivityManager
import io.reactivex.Observable

/** Emits once whether the device has a connected network. */
@Suppress("DEPRECATION")
fun Context.observeConnectivity(): Observable<Boolean> = Observable.fromCallable {
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
