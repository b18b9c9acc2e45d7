// Stand-in for RxPermissions 2 (com.github.tbruyelle:rxpermissions, not served): answers with each permission's current grant state and shows no prompt.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

data class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val activity: FragmentActivity) {
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer {
        Observable.fromIterable(permissions.map {
            Permission(
                it,
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it),
            )
        })
    }

    /** One Permission for all: granted only when every one of them is. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = requestEach(*permissions).toList()
        .map { each -> Permission(permissions.joinToString(", "), each.all { it.granted }, each.any { it.shouldShowRequestPermissionRationale }) }
        .toObservable()
}
