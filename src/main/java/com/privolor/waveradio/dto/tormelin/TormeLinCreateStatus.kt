/*
 * Wraps the creation settings found under the config key, at present just a maximum duration, and
 * makes both the wrapper and its nested Config Parcelable. The outer type writes nothing of its
 * own. Its writeToParcel hands off to Config, and its Parcel constructor reads back through
 * Config.CREATOR, so the two stay in step.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TormeLinCreateStatus(
    @SerializedName("config")
    val config: Config
) : Parcelable {
    data class Config(
        @SerializedName("max_duration")
        val maxDuration: Int
    ) : Parcelable {
        /**
         * Reads the single int that writeToParcel writes. Adding a field means changing both
         * methods, in the same order.
         */
        constructor(parcel: Parcel) : this(parcel.readInt()) {}

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(maxDuration)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Config> = object : Parcelable.Creator<Config> {
                override fun createFromParcel(parcel: Parcel): Config {
                    return Config(parcel)
                }

                override fun newArray(size: Int): Array<Config?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    constructor(parcel: Parcel) : this(
        Config.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No length or marker comes before config, so the parcel holds only Config's int.
        config.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TormeLinCreateStatus> = object : Parcelable.Creator<TormeLinCreateStatus> {
            override fun createFromParcel(parcel: Parcel): TormeLinCreateStatus {
                return TormeLinCreateStatus(parcel)
            }

            override fun newArray(size: Int): Array<TormeLinCreateStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
