/*
 * Carries one user id across Android Parcels: writeToParcel writes only that string, and CREATOR
 * reads it back from the same position.
 */
package com.privolor.waveradio.dto.groupcall

import android.os.Parcel
import android.os.Parcelable

data class AcceptGroupCallDto(val user_id:String):Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(user_id)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcceptGroupCallDto> {
        override fun createFromParcel(parcel: Parcel): AcceptGroupCallDto {
            // Throws if the parcel held a null string, because user_id is non-null.
            return AcceptGroupCallDto(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AcceptGroupCallDto?> {
            return arrayOfNulls(size)
        }
    }
}
