/*
 * Wraps one Option for parcelling: writeToParcel nests it with writeParcelable, and the creator
 * restores it with readParcelable, which records and rebuilds the concrete Option subclass.
 */
package com.privolor.waveradio.live.admin.liveroom.option

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.DiffItem

data class AdminOptionItem(
    val option: Option
) : DiffItem<AdminOptionItem>, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(option, flags)
    }

    /**
     * A parcelable creator for [AdminOptionItem]
     */
    class AdminOptionItemCreator : Parcelable.Creator<AdminOptionItem> {
        override fun createFromParcel(parcel: Parcel): AdminOptionItem {
            // This class's loader resolves the Option subclass; a null option fails at the
            // non-null assertion.
            return AdminOptionItem(parcel.readParcelable<Option>(AdminOptionItem::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<AdminOptionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdminOptionItem> = AdminOptionItemCreator()
    }
}
