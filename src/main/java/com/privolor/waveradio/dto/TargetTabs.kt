/*
 * Says which tabs are targeted: either a flag for all tabs or a list of tab ids, read from JSON.
 * It is parcelled as the flag first, then the list.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TargetTabs(

    @SerializedName("all")
    val all: Boolean,

    @SerializedName("tab_ids")
    val tabIds: List<String>

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Boolean is stored as the int 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (all) 1 else 0)
        dest.writeStringList(tabIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TargetTabs> = object : Parcelable.Creator<TargetTabs> {
            override fun createFromParcel(source: Parcel): TargetTabs {
                return TargetTabs(
                    all = source.readInt() != 0,
                    tabIds = source.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<TargetTabs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
