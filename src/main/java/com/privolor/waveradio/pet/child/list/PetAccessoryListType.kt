/*
 * Defines a closed set of accessory list kinds, each fixed to a title key and an index: Market at
 * 0 and MyAccessory at 1. Neither kind carries state, so writeToParcel stores a single int 1. Each
 * CREATOR reads and discards that int before returning a new instance.
 */
package com.privolor.waveradio.pet.child.list

import android.os.Parcel
import android.os.Parcelable

sealed class PetAccessoryListType(
    val titleI18n: String,
    val index: Int
) : Parcelable {

    class Market() : PetAccessoryListType("pet_accessory_store", 0), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Market> {
                override fun createFromParcel(parcel: Parcel): Market {
                    // The read value is ignored; it is consumed only so the parcel position
                    // matches what writeToParcel wrote.
                    parcel.readInt()
                    return Market()
                }

                override fun newArray(size: Int): Array<Market?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class MyAccessory() : PetAccessoryListType("pet_accessory_my", 1), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MyAccessory> {
                override fun createFromParcel(parcel: Parcel): MyAccessory {
                    // Each call returns a new object, and with no equals override, a restored kind
                    // should be matched by type rather than with ==.
                    parcel.readInt()
                    return MyAccessory()
                }

                override fun newArray(size: Int): Array<MyAccessory?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
