/*
 * Holds a list of parcelable items together with a time value.
 */
package app.display.model

import android.os.Parcelable

data class DataWithUpdateTime<T : Parcelable>(
    val data: List<T>,
    val updateTime: Long
)
