/*
 * Abstracts device location for the meet tab: a one-shot current location, permission checks and
 * requests, and whether location services are on.
 */
package com.privolor.waveradio.maintab.meet

import io.reactivex.Single

import android.location.Location

interface MeetLocationProvider {
    class LocationProviderException: Throwable()

    val location: Single<Location>
    fun shouldOpenSettings(): Boolean
    fun requestPermission(): Single<Boolean>
    fun hasLocationPermission(): Boolean
    fun isLocationServiceEnabled(): Boolean
}
