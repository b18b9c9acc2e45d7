/*
 * A single shared object that survives parceling: restoring it returns the same singleton, so
 * identity comparisons still hold.
 */
package com.privolor.waveradio.util.adapter

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.DiffItem

object LoadMoreItem : Parcelable, DiffItem<LoadMoreItem> {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a dummy int that createFromParcel reads and discards, keeping both sides in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class LoadMoreItemCreator : Parcelable.Creator<LoadMoreItem> {
        override fun createFromParcel(parcel: Parcel): LoadMoreItem {
            parcel.readInt()
            return LoadMoreItem
        }

        override fun newArray(size: Int): Array<LoadMoreItem?> {
            return arrayOfNulls(size)
        }
    }

    @JvmField
    val CREATOR: Parcelable.Creator<LoadMoreItem> = LoadMoreItemCreator()
}
