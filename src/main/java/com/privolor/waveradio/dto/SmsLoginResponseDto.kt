/*
 * Carries the SMS login response that Gson decodes, and lets it be passed as a Parcelable.
 * writeToParcel writes the id, the expiry Date and the quota in that order, and CREATOR reads them
 * back in the same order.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SmsLoginResponseDto(
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("expired_at")
    val expiredAt: Date,
    @SerializedName("max_send_quota")
    val maxSendQuota: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(requestId)
        // The Date is written with Java serialization, so readSerializable returns it as a plain
        // object that the reader casts back to Date.
        out.writeSerializable(expiredAt)
        out.writeInt(maxSendQuota)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmsLoginResponseDto> =
            object : Parcelable.Creator<SmsLoginResponseDto> {
                override fun createFromParcel(parcel: Parcel): SmsLoginResponseDto {
                    // A null requestId string fails at !! rather than producing a DTO.
                    return SmsLoginResponseDto(
                        parcel.readString()!!,
                        parcel.readSerializable() as Date,
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<SmsLoginResponseDto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
