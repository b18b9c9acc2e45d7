/*
 * Holds a named mask entry with a raw type string and optional content, and carries it between
 * Android components as a Parcelable. The name and type strings are stored as given, and the two
 * parse methods map them onto the enums only when asked.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

data class VffMask(
    val name: String,
    private val type: String,
    val content: String?,
) : Parcelable {

    enum class PredefinedName(val value: String) {
        ReceiverProfile("receiver_profile"),
        ReceiverName("receiver_name"),
        SenderProfile("sender_profile"),
        SenderName("sender_name"),
    }

    enum class Type(val value: String) {
        Image("img"),
        Text("txt"),
    }

    /**
     * Scans the enum values and returns the first whose value equals name exactly, so
     * "sender_name" gives SenderName while "Sender_Name" or an unknown string gives null.
     */
    fun parsePredefinedName(): PredefinedName? {
        for (item in PredefinedName.values()) {
            if (item.value == name) {
                return item
            }
        }
        return null
    }

    /**
     * The type field is private, so this lookup is the only way callers see it; any string other
     * than "img" or "txt" yields null.
     */
    fun parseType(): Type? {
        for (item in Type.values()) {
            if (item.value == type) {
                return item
            }
        }
        return null
    }

    /**
     * The write order here must match the reads in createFromParcel; content may be written as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VffMask> {
        override fun createFromParcel(parcel: Parcel): VffMask {
            // The !! on the first two reads throws if name or type comes back null.
            return VffMask(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VffMask?> {
            return arrayOfNulls(size)
        }
    }
}
