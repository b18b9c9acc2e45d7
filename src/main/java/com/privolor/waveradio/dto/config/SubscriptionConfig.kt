/*
 * Groups four Uris used by the subscription screens: service, privacy, banner and banner link.
 * Gson fills them from JSON, and they cross a Parcel as four nested Parcelables. Reading and
 * writing must keep the same field order, or the values land in the wrong fields.
 */
package com.privolor.waveradio.dto.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubscriptionConfig(
    @SerializedName("service_url")
    val serviceUrl: Uri,
    @SerializedName("privacy_url")
    val privacyUrl: Uri,
    @SerializedName("banner_url")
    val bannerUrl: Uri,
    @SerializedName("banner_link_url")
    val bannerLinkUrl: Uri
): Parcelable {
    /**
     * Each Uri is read with this class's class loader. The !! makes construction throw if any slot
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Uri>(SubscriptionConfig::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(SubscriptionConfig::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(SubscriptionConfig::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(SubscriptionConfig::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flags are passed through unchanged to each Uri's own writeToParcel.
        parcel.writeParcelable(serviceUrl, flags)
        parcel.writeParcelable(privacyUrl, flags)
        parcel.writeParcelable(bannerUrl, flags)
        parcel.writeParcelable(bannerLinkUrl, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionConfig> {
        override fun createFromParcel(parcel: Parcel): SubscriptionConfig {
            return SubscriptionConfig(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionConfig?> {
            return arrayOfNulls(size)
        }
    }

}
