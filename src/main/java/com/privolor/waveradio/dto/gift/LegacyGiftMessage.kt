/*
 * Carries one gift event, filled from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel lays the fields out in constructor order, and createFromParcel reads
 * them back in exactly that order, so adding or moving a field means changing both together. Each
 * nullable nested object is preceded by an int flag, where 0 means absent and 1 means present.
 */
package com.privolor.waveradio.dto.gift

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import java.time.Instant
import kotlinx.parcelize.parcelableCreator

@StabilityInferred(parameters = 0)
data class LegacyGiftMessage(
    @SerializedName("display_type")
    val displayType: Int,
    val sender: UserInfo,
    val receiver: UserInfo?,
    @SerializedName("gift_id")
    val giftId: String,
    @SerializedName("expired_time")
    val expiredTime: Instant?,
    @SerializedName("combo_count")
    val comboCount: Int,
    @SerializedName("pet")
    val petMsg: PetGiftMessage?,
    @SerializedName("prefix_image_url")
    val prefixImageUrl: Uri?,
    @SerializedName("suffix_image_url")
    val suffixImageUrl: Uri
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.displayType)
        this.sender.writeToParcel(dest, flags)
        // The 0/1 marker tells the reader whether a UserInfo follows, because otherwise it could
        // not tell where the next field begins.
        if (this.receiver == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.receiver.writeToParcel(dest, flags)
        }
        dest.writeString(this.giftId)
        // The Instant goes through Java serialization, which also carries null, so expiredTime
        // needs no separate presence flag.
        dest.writeSerializable(this.expiredTime)
        dest.writeInt(this.comboCount)
        if (this.petMsg == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.petMsg.writeToParcel(dest, flags)
        }
        // writeParcelable stores the Uri's class with its data, or a null marker, so reading it
        // back needs a class loader. The prefix may come back null, but the suffix is asserted
        // non-null on read.
        dest.writeParcelable(this.prefixImageUrl, flags)
        dest.writeParcelable(this.suffixImageUrl, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LegacyGiftMessage> {
            override fun createFromParcel(parcel: Parcel): LegacyGiftMessage {
                // The arguments are read strictly in the order they were written. The receiver and
                // pet each read their flag first, and a null giftId or suffix Uri throws
                // NullPointerException through !!.
                return LegacyGiftMessage(
                    parcel.readInt(),
                    UserInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(
                        parcel
                    ),
                    parcel.readString()!!,
                    parcel.readSerializable() as Instant?,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcelableCreator<PetGiftMessage>().createFromParcel(
                        parcel
                    ),
                    parcel.readParcelable(LegacyGiftMessage::class.java.classLoader),
                    parcel.readParcelable<Uri>(LegacyGiftMessage::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<LegacyGiftMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
