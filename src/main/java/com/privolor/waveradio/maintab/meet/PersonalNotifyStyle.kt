package com.privolor.waveradio.maintab.meet

import android.location.Location
import io.reactivex.rxjava3.core.Single

/** The location checks MeetFragment hands the meet list: the permission, the location service and one location. */
interface PersonalNotifyStyle {
    /** No location could be had. */
    class PersonalNotifyItem : Throwable()

    fun hasLocationPermission(): Boolean
    fun shouldShowPermissionRationale(): Boolean
    fun requestLocationPermission(): Single<Boolean>
    fun isGpsEnabled(): Boolean
    fun getLocation(): Single<Location>
}
