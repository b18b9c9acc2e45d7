/*
 * Holds one page of a list result: the items, a continuation cursor, an isEmpty flag and optional
 * server fields that Gson maps through SerializedName keys. hasNext works out paging from cursor
 * and isEmpty, and the nested Meta moves its fields through a Parcel in one fixed order.
 */
package com.privolor.waveradio.util.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Page<T>(
    val data: List<T>,
    val cursor: String?,
    val isEmpty: Boolean,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("last_update") val lastUpdate: Long = 0,
    @SerializedName("meta") val meta: Meta? = null,
    @SerializedName("is_duplicated") val isDuplicated: Boolean = false,
    @SerializedName("timestamp") val timestamp: Long = 0,
    @SerializedName("max_count") val maxCount: Int? = null,
) {
    /**
     * True when the cursor is non-blank or isEmpty is set: a null cursor with isEmpty true gives
     * true, and a cursor of "" with isEmpty false gives false.
     */
    fun hasNext() = !cursor.isNullOrBlank() || isEmpty

    fun withData(data: List<T>): Page<T> {
        // Only data, cursor and isEmpty carry over; total, meta, timestamps and maxCount fall back
        // to their defaults.
        return Page(data, cursor, isEmpty)
    }

    companion object {
        /**
         * Differs from noMore only in isEmpty, so this page reports hasNext true while noMore
         * reports false.
         */
        fun <T : Parcelable> empty(): Page<T> {
            return Page(
                emptyList(),
                cursor = null,
                isEmpty = true,
            )
        }

        fun <T : Parcelable> noMore(): Page<T> {
            return Page(
                emptyList(),
                cursor = null,
                isEmpty = false,
            )
        }

        fun <T : Parcelable> singleData(data: T): Page<T> {
            return Page(
                listOf(data),
                cursor = null,
                isEmpty = false,
            )
        }
    }

    data class Meta(
        @SerializedName("invitation_num") val invitationCount: Int = 0,
        @SerializedName("enable_bonus") val enableBonus: Boolean = false,
        @SerializedName("bonus_expire_time") val bonusExpireTime: Date? = null,
    ): Parcelable {
        // The bonus counts only while it is enabled and has not yet expired.
        fun isPurchaseTimeBonus(): Boolean {
            // A null expiry yields false whatever enableBonus holds; the date is checked against
            // the clock at each call.
            return bonusExpireTime?.let {
                enableBonus && it > Date()
            } ?: false
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, and a non-zero int is read
         * back as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readSerializable() as Date?
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(invitationCount)
            parcel.writeInt(if (enableBonus) 1 else 0)
            parcel.writeSerializable(bonusExpireTime)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Meta> {
            override fun createFromParcel(parcel: Parcel): Meta {
                return Meta(parcel)
            }

            override fun newArray(size: Int): Array<Meta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
