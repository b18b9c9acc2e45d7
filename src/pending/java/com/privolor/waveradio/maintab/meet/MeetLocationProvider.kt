package com.privolor.waveradio.maintab.meet

import N8.y_2

import android.location.Location

/**
 * Source of device location and location-permission checks for the meet tab.
 */
interface MeetLocationProvider {
    class LocationProviderException: Throwable()

    val location: y_2<Location>
    fun shouldOpenSettings(): Boolean
    fun requestPermission(): y_2<Boolean>
    fun hasLocationPermission(): Boolean
    fun isLocationServiceEnabled(): Boolean
}
