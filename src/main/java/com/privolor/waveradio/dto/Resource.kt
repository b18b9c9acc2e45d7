/*
 * Names one source item, either a playlist or a video, by its id and kind, as Gson parses it and
 * as parcels carry it. Resource and its Type both write the kind as the enum constant's name and
 * read it back with valueOf.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Resource(
        @SerializedName("source_id")
        val id: String,
        @SerializedName("type")
        val type: Type
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Resource> {
        override fun createFromParcel(parcel: Parcel): Resource {
            // valueOf throws IllegalArgumentException for a name that no constant has, so renaming
            // PLAYLIST_ID or VIDEO_ID breaks reading parcels written under the old name.
            return Resource(
                    id = parcel.readString()!!,
                    type = Type.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Resource?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Suppress("unused")
    enum class Type : Parcelable {
        /**
         * Through SerializedName, Gson maps the JSON values 1 and 2 to these two constants.
         */
        @SerializedName("1")
        PLAYLIST_ID,
        @SerializedName("2")
        VIDEO_ID;

        /**
         * This uses the same name-only format as Resource.writeToParcel, so a type written either
         * way reads back the same.
         */
        companion object CREATOR : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<out Type?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
