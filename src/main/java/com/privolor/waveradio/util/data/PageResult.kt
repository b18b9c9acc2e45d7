/*
 * Declares a Parcelable type that exposes a list of results.
 */
package com.privolor.waveradio.util.data

import android.os.Parcelable

interface PageResult<T> : Parcelable {
    val result: List<T>
}
