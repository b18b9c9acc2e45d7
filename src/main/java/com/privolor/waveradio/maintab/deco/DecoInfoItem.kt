/*
 * Pairs a deco tab type with its info so the pair can go through a Parcel and a diffing list.
 * writeToParcel writes the type's enum name and then the info's own parcel form, and the creator
 * reads them back in that same order. isSameItem compares with full data-class equality.
 */
package com.privolor.waveradio.maintab.deco

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.DecoCenter.Tab

data class DecoInfoItem (
    val type: Tab.Type,
    val item: Tab.Info,
) : Parcelable, DiffItem<DecoInfoItem> {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DecoInfoItem> = InfoItemCreator()
    }

    class InfoItemCreator : Parcelable.Creator<DecoInfoItem> {
        override fun createFromParcel(parcel: Parcel): DecoInfoItem {
            // Reading must follow the write order. A null string throws at !!, and an unknown name
            // throws from valueOf.
            return DecoInfoItem(
                type = parcel.readString()!!.let(Tab.Type::valueOf),
                item = Tab.Info.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DecoInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun isSameItem(item: DecoInfoItem): Boolean = item == this

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type.name)
        item.writeToParcel(this, flags)
    }
}
