/*
 * Holds the fields of a purchase in Parcelable form. The Parcel constructor reads each field in
 * the exact order writeToParcel writes it. Nullable strings rely on writeString accepting null,
 * while the nullable Boolean autoRenewing is stored as a presence flag plus a value. purchaseState
 * is a var, so it can change after construction.
 */
package com.privolor.waveradio.dto.purchase

import android.os.Parcel
import android.os.Parcelable

data class PurchasePayload(
    val orderId: String?,
    val productId: String,
    val purchaseTime: Long,
    var purchaseState: Int,
    val purchaseToken: String,
    val autoRenewing: Boolean?,
    val basePlanId: String?,
    val packageName: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(productId)
        parcel.writeLong(purchaseTime)
        parcel.writeInt(purchaseState)
        parcel.writeString(purchaseToken)
        // A presence flag precedes the nullable value
        if (autoRenewing == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (autoRenewing) 1 else 0)
        }
        parcel.writeString(basePlanId)
        parcel.writeString(packageName)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurchasePayload> = object : Parcelable.Creator<PurchasePayload> {
            override fun createFromParcel(parcel: Parcel): PurchasePayload {
                return PurchasePayload(parcel)
            }

            override fun newArray(size: Int): Array<PurchasePayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
