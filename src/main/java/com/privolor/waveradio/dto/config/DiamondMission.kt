/*
 * Holds a diamond mission payload from JSON: a diamond count, a nested exchange rate, a nested
 * mission config and an expiring amount, parcelled as one flat stream. The outer writeToParcel
 * writes each nested object inline with no null marker or length. createFromParcel calls the
 * matching nested CREATOR at the same point. Both nested objects must therefore be present, and
 * each nested pair must read exactly what it wrote.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class DiamondMission(
    @SerializedName("diamond_count")
    val diamondCount: Int,

    @SerializedName("exchange_rate")
    val exchangeRage: ExchangeRate,

    @SerializedName("diamond_mission_config")
    val config: Config,

    @SerializedName("expiring_diamond_amount")
    val expiringAmount: Int
) : Parcelable {
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR = object : Parcelable.Creator<DiamondMission> {
            override fun createFromParcel(source: Parcel): DiamondMission {
                // Kotlin evaluates arguments left to right, so the reads run in the same order as
                // the writes.
                return DiamondMission(
                    source.readInt(),
                    ExchangeRate.CREATOR.createFromParcel(source),
                    Config.CREATOR.createFromParcel(source),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<DiamondMission?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(diamondCount)
        // Written with no null flag, so the nested reader starts directly after diamondCount.
        exchangeRage.writeToParcel(dest, flags)
        config.writeToParcel(dest, flags)
        dest.writeInt(expiringAmount)
    }

    data class ExchangeRate(
        @SerializedName("gem")
        val gem: Int,
        @SerializedName("wave_coin")
        val waveCoin: Int
    ) : Parcelable {
        companion object {
            @JvmField
            @Suppress("UNUSED")
            val CREATOR = object : Parcelable.Creator<ExchangeRate> {
                // Reads gem first, then waveCoin, matching writeToParcel.
                override fun createFromParcel(source: Parcel): ExchangeRate =
                    ExchangeRate(source.readInt(), source.readInt())

                override fun newArray(size: Int): Array<ExchangeRate?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(gem)
            dest.writeInt(waveCoin)
        }
    }

    /**
     * Mission config nested in DiamondMission; both dates go through the parcel as Serializable
     * objects and the flag goes as an int.
     */
    data class Config(
        @SerializedName("start_time")
        val startTime: Date,

        @SerializedName("end_time")
        val endTime: Date,

        @SerializedName("enable")
        val enable: Boolean,

        @SerializedName("url")
        val url: String,

        @SerializedName("min_exchange_remain_threshold")
        val exchangeThreshold: Int
    ) : Parcelable {
        companion object {
            @JvmField
            @Suppress("UNUSED")
            val CREATOR = object : Parcelable.Creator<Config> {
                override fun createFromParcel(source: Parcel): Config {
                    // readSerializable returns the Date objects that writeSerializable stored; the
                    // casts fail if the stream falls out of step.
                    return Config(
                        source.readSerializable() as Date,
                        source.readSerializable() as Date,
                        source.readInt() != 0,
                        source.readString()!!,
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(startTime)
            dest.writeSerializable(endTime)
            // enable is written as 1 or 0, and the reader treats any nonzero int as true.
            dest.writeInt(if (enable) 1 else 0)
            dest.writeString(url)
            dest.writeInt(exchangeThreshold)
        }
    }
}
