/*
 * Holds a text parameter for a gift message, with a flag saying whether the text must be looked up
 * and an optional colour. mapMessage returns the raw value when needMap is false and otherwise
 * passes it to StringResolver.getLocalizedString with the given Context. Parceling writes the
 * value, then the flag as an int, then the colour, and CREATOR reads them back in that order.
 */
package com.privolor.waveradio.dto.gift

import app.bindingadapters.StringResolver

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 1)
data class MessageParam(
    val value: String,
    @SerializedName("need_map")
    val needMap: Boolean,
    val color: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        // The Boolean is written as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (needMap) 1 else 0)
        dest.writeString(color)
    }

    fun mapMessage(context: Context): String {
        return if (!needMap) {
            value
        } else {
            StringResolver.getLocalizedString(context, value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageParam> {
            override fun createFromParcel(parcel: Parcel): MessageParam {
                return MessageParam(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MessageParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
