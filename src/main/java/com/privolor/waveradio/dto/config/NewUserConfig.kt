/*
 * Bundles the new-user settings: a Date read from recommended_lives_duration and a nested Gift
 * holding a URL and an i18n key. Both types write their fields flat into one shared Parcel. Each
 * creator reads those fields back in the same order they were written, so the Date must stay ahead
 * of the Gift.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class NewUserConfig(
    @SerializedName("recommended_lives_duration") val recommendLivesSeconds: Date,
    @SerializedName("gift") val gift: Gift
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Date is stored as a Serializable object; createFromParcel reads it with
        // readSerializable and casts it back to Date.
        out.writeSerializable(recommendLivesSeconds)
        // Gift writes its strings straight into this same Parcel rather than as a nested
        // Parcelable, so Gift.CREATOR must read from this exact position.
        gift.writeToParcel(out, flags)
    }

    data class Gift(
        @SerializedName("url") val url: String,
        @SerializedName("i18n_key") val i18nKey: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeString(i18nKey)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Gift> {
                override fun createFromParcel(parcel: Parcel): Gift {
                    // Reads url and then i18nKey, matching writeToParcel; the !! assertions throw
                    // if either string comes back null.
                    return Gift(
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<Gift?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<NewUserConfig> {
            override fun createFromParcel(parcel: Parcel): NewUserConfig {
                return NewUserConfig(
                    parcel.readSerializable() as Date,
                    Gift.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<NewUserConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
