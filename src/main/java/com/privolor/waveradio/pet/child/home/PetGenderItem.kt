/*
 * Models one pet gender choice and whether it is selected, for a list that diffs items and can
 * pass them through a Parcel. Whatever changed, the diff payload is IsSelected, so a changed item
 * only has its selection redrawn via PetGenderViewHolder.updateSelection. Parceling writes the
 * gender's enum name and then the flag as an int, and CREATOR reads them back in that same order.
 */
package com.privolor.waveradio.pet.child.home

import android.os.Parcel
import android.os.Parcelable
import app.adapter.items.ItemDiffer
import app.bindingadapters.DiffItem
import app.pet.PetGenderViewHolder
import com.privolor.waveradio.dto.pet.home.PetDto

class PetGenderItem(
    val gender: PetDto.PetGender,
    private var isSelected: Boolean
) : Parcelable, DiffItem<PetGenderItem> {

    fun isSelected() = isSelected

    enum class PetGenderDiffType(
        override val diffFunction: (PetGenderViewHolder, PetGenderItem) -> Unit
    ) : ItemDiffer<PetGenderItem, PetGenderViewHolder> {
        IsSelected({ holder, item -> holder.updateSelection(item) });
    }

    /**
     * Returns IsSelected whatever differs between this item and the given one.
     */
    override fun getChangePayload(item: PetGenderItem): Any {
        return PetGenderDiffType.IsSelected
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PetGenderItem) return false

        if (gender != other.gender) return false
        // Selection counts toward equality, so the same gender with a toggled flag compares
        // unequal; hashCode mixes the same two fields.
        return isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = gender.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "PetGenderItem(gender=$gender, isSelected=$isSelected)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gender.name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PetGenderItem> {
            override fun createFromParcel(parcel: Parcel): PetGenderItem {
                // valueOf throws if the stored name matches no PetGender constant, and any
                // non-zero int reads back as selected.
                return PetGenderItem(
                    PetDto.PetGender.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PetGenderItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
