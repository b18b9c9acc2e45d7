// Stand-in for RxPermissions 3 (com.github.tbruyelle:rxpermissions, not served): answers with the permissions' current grant state and shows no prompt.
package com.tbruyelle.rxpermissions3

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable

data class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions private constructor(private val activity: () -> Activity) {
    constructor(activity: FragmentActivity) : this({ activity })
    constructor(fragment: Fragment) : this({ fragment.requireActivity() })

    /** True when every one of them is granted. */
    fun request(vararg permissions: String): Observable<Boolean> = requestEachCombined(*permissions).map { it.granted }

    /** One Permission for all: granted only when every one of them is. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.fromCallable {
        val activity = activity()
        Permission(
            permissions.joinToString(", "),
            permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED },
            permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) },
        )
    }
}
