/*
 * Pairs a parcelable list with a Long update time so both travel together.
 */
package com.privolor.waveradio.live.gift

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataWithUpdateTime<T : Parcelable>(val data: List<T>,val updateTime: Long) : Parcelable
