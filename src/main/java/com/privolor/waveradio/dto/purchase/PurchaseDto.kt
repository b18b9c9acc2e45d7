/*
 * Stores a billing-library Purchase as its original JSON and signature so it can travel in a
 * Parcel. toPurchase rebuilds a Purchase from them, and toPurchaseDto at the bottom converts the
 * other way.
 */
package com.privolor.waveradio.dto.purchase

import android.os.Parcel
import android.os.Parcelable

import com.android.billingclient.api.Purchase

data class PurchaseDto(
    val json: String,
    val signature: String
) : Parcelable {

    /**
     * Reads json then signature, the order in which writeToParcel writes them.
     */
    constructor(source: Parcel) : this(source.readString()!!, source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json)
        dest.writeString(signature)
    }

    fun toPurchase() = Purchase(json, signature)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseDto> = object : Parcelable.Creator<PurchaseDto> {
            override fun createFromParcel(source: Parcel) = PurchaseDto(source)

            override fun newArray(size: Int) = arrayOfNulls<PurchaseDto>(size)
        }
    }
}

fun Purchase.toPurchaseDto() = PurchaseDto(originalJson, signature)
