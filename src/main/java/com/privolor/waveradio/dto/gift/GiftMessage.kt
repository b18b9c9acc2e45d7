/*
 * Describes one gift event: display type, gift id, optional expiry, combo count, optional message,
 * sender and receiver, and two image Uris, mapped from JSON by Gson. writeToParcel writes the
 * fields in a fixed order, and createFromParcel reads them back in that same order. Nested
 * RichI18NDto and UserInfo objects are written inline by their own writeToParcel. Any change to
 * order or encoding must be made on both sides.
 */
package com.privolor.waveradio.dto.gift

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.Instant
import kotlinx.parcelize.parcelableCreator

@SuppressLint("ParcelCreator")
data class GiftMessage(@SerializedName("display_type") val displayType: Int,
                       @SerializedName("gift_id") val giftId: String,
                       @SerializedName("expired_time") val expiredTime: Instant?,
                       @SerializedName("combo_count") val comboCount: Int,
                       @SerializedName("send_msg") val message: RichI18NDto?,
                       val sender: UserInfo?,
                       val receiver: UserInfo?,
                       @SerializedName("prefix_image_url") val prefixImageUrl: Uri?,
                       @SerializedName("suffix_image_url") val suffixImageUrl: Uri) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(displayType)
        out.writeString(giftId)
        // A null expiredTime is written as a null serializable and reads back as null through the
        // Instant? cast.
        out.writeSerializable(expiredTime)
        out.writeInt(comboCount)
        // Nullable parcelables are preceded by a presence flag (0 = null, 1 = present)
        if (message == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            message.writeToParcel(out, flags)
        }
        if (sender == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            sender.writeToParcel(out, flags)
        }
        if (receiver == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            receiver.writeToParcel(out, flags)
        }
        // writeParcelable stores the Uri's class name with it, so readParcelable can rebuild it
        // with the class loader passed there; a null prefix is allowed.
        out.writeParcelable(prefixImageUrl, flags)
        out.writeParcelable(suffixImageUrl, flags)
    }

    companion object CREATOR : Parcelable.Creator<GiftMessage> {
        override fun createFromParcel(parcel: Parcel): GiftMessage {
            // Each presence flag is read just before its object. The receiver test treats any
            // nonzero flag as present, which matches the 1 written for a present value.
            return GiftMessage(
                displayType = parcel.readInt(),
                giftId = parcel.readString()!!,
                expiredTime = parcel.readSerializable() as Instant?,
                comboCount = parcel.readInt(),
                message = if (parcel.readInt() == 0) null else parcelableCreator<RichI18NDto>().createFromParcel(parcel),
                sender = if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(parcel),
                receiver = if (parcel.readInt() != 0) UserInfo.CREATOR.createFromParcel(parcel) else null,
                prefixImageUrl = parcel.readParcelable<Uri>(GiftMessage::class.java.classLoader),
                suffixImageUrl = parcel.readParcelable<Uri>(GiftMessage::class.java.classLoader)!!
            )
        }
        override fun newArray(size: Int): Array<GiftMessage?> {
            return arrayOfNulls(size)
        }
    }
}
