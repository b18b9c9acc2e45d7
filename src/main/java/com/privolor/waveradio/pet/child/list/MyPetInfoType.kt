/*
 * Defines a closed set of pet info kinds, each fixed to a title key and an index: Mission at 0 and
 * Market at 1. The subclasses hold no state of their own. Each one parcels only an int 1, and its
 * CREATOR reads that int back and discards it before building a fresh instance.
 */
package com.privolor.waveradio.pet.child.list

import android.os.Parcel
import android.os.Parcelable

sealed class MyPetInfoType(
    val titleI18n: String,
    val index: Int
) : Parcelable {
    class Mission() : MyPetInfoType("pet_my_mission", 0), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Mission> {
                override fun createFromParcel(parcel: Parcel): Mission {
                    // The value is ignored and is read only to keep the parcel position in step
                    // with writeToParcel, so any value yields a Mission.
                    parcel.readInt()
                    return Mission()
                }

                override fun newArray(size: Int): Array<Mission?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class Market() : MyPetInfoType("pet_my_market", 1),Parcelable {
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
                    // The restored object is a new instance with no equals override, so match it
                    // by type rather than with == against another instance.
                    parcel.readInt()
                    return Market()
                }

                override fun newArray(size: Int): Array<Market?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
