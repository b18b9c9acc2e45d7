/*
 * Wraps the list of gift tabs together with the last update time, an optional pet message and the
 * user's royal level, and parcels them in that order. Each tab is delegated to GiftTabDto's own
 * parcel methods, so this format depends on theirs.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

@StabilityInferred(parameters = 0)
data class GiftTabResponse(
    val tabs: List<GiftTabDto>,
    @SerializedName("gifts_last_update")
    val lastUpdateTime: Long,
    @SerializedName("pet")
    val pet: PetGiftMessage?,
    @SerializedName("user_royal_level")
    val userRoyalLevel: RoyalLevel,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftTabResponse> =
            object : Parcelable.Creator<GiftTabResponse> {
                override fun createFromParcel(parcel: Parcel): GiftTabResponse {
                    // The tab count comes before the tabs, which are read back to back with no
                    // separators between them.
                    val sizeOfTabs = parcel.readInt()
                    val tabs = mutableListOf<GiftTabDto>().apply {
                        for (i in 0 until sizeOfTabs) {
                            add(GiftTabDto.CREATOR.createFromParcel(parcel))
                        }
                    }
                    val lastUpdateTime = parcel.readLong()
                    // A presence flag guards the pet: 0 means null and nothing else was written
                    // for it, while any other value means the message follows, built by the
                    // creator that kotlinx.parcelize finds for PetGiftMessage.
                    val pet = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<PetGiftMessage>().createFromParcel(parcel)
                    }
                    // The royal level is parcelled as its enum constant name, so valueOf throws if
                    // the name is unknown.
                    val userRoyalLevel = RoyalLevel.valueOf(parcel.readString()!!)
                    return GiftTabResponse(tabs, lastUpdateTime, pet, userRoyalLevel)
                }

                override fun newArray(size: Int): Array<GiftTabResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tabs.size)
        tabs.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeLong(lastUpdateTime)
        if (pet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pet.writeToParcel(parcel, flags)
        }
        parcel.writeString(userRoyalLevel.name)
    }
}
