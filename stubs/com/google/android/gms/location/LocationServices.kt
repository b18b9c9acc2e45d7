// Stand-in for Google Play services' fused location provider (it needs the Play services app, absent here): the
// last location that the system's location manager knows.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity)
}

class FusedLocationProviderClient(private val context: Context) {
    @SuppressLint("MissingPermission")
    private fun known(): Location? = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .getLastKnownLocation(LocationManager.GPS_PROVIDER)

    val lastLocation: Task<Location?> get() = Tasks.forResult(known())

    @Suppress("UNUSED_PARAMETER")
    fun getCurrentLocation(priority: Int, token: CancellationToken): Task<Location?> = Tasks.forResult(known())
}
