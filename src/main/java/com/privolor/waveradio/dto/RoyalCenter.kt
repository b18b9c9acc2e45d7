/*
 * Holds a decoded response that Gson fills from the JSON keys named in @SerializedName, and lets
 * it be passed between Android components as a Parcelable. A RoyalCenter owns a list of Royal
 * entries, and each Royal owns a list of Privilege entries. Each level writes its own fields, then
 * a count, then its children, and the matching CREATOR reads them back in the same order. Enums
 * come from numeric string codes in JSON but are stored in a Parcel by constant name, so the two
 * forms are independent.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RoyalCenter(
    @SerializedName("web_url")
    val webUrl: Uri,
    @SerializedName("royals")
    val royals: List<Royal>,
) : Parcelable {
    /**
     * A Royal keeps targetPoint and progressPoint as two plain ints, and no code here checks one
     * against the other.
     */
    data class Royal(
        @SerializedName("name")
        val nameI18N: String,
        @SerializedName("image_url")
        val imageUrl: Uri,
        @SerializedName("status")
        val status: Status,
        @SerializedName("privilege_hint")
        val privilegeHintI18N: String,
        @SerializedName("target_point")
        val targetPoint: Int,
        @SerializedName("progress_point")
        val progressPoint: Int,
        @SerializedName("privileges")
        val privileges: List<Privilege>
    ) : Parcelable {
        data class Privilege(
            @SerializedName("title")
            val titleI18N: String,
            @SerializedName("image_url")
            val imageUrl: Uri,
            @SerializedName("status")
            val status: Status,
        ) : Parcelable {
            /**
             * Gson maps the JSON code "0" to Disabled and "1" to Enabled, while writeToParcel
             * stores the constant name instead, so renaming a constant changes the Parcel form but
             * not the JSON form.
             */
            enum class Status {
                @SerializedName("0")
                Disabled,
                @SerializedName("1")
                Enabled,
            }

            /**
             * Returns zero because no field holds a file descriptor.
             */
            override fun describeContents(): Int {
                return 0;
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(titleI18N)
                out.writeParcelable(imageUrl, flags)
                // Writes the constant name, such as "Enabled", which createFromParcel turns back
                // into a constant with Status.valueOf.
                out.writeString(status.name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Privilege> =
                    object : Parcelable.Creator<Privilege> {
                        // Reads the title, the Uri and the status in the same order writeToParcel
                        // wrote them, and a null string here fails at the !! operator.
                        override fun createFromParcel(parcel: Parcel): Privilege {
                            return Privilege(
                                parcel.readString()!!,
                                parcel.readParcelable(Privilege::class.java.classLoader)!!,
                                Status.valueOf(parcel.readString()!!)
                            )
                        }

                        override fun newArray(size: Int): Array<Privilege?> {
                            return arrayOfNulls(size)
                        }
                    }
            }
        }

        /**
         * Gson maps JSON codes "0", "1" and "2" to these constants, and the Parcel form again uses
         * the constant names.
         */
        enum class Status {
            @SerializedName("0")
            None,

            @SerializedName("1")
            Partial,

            @SerializedName("2")
            All,
        }

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(nameI18N)
            // writeParcelable records the Uri's class, so readParcelable can rebuild it with this
            // class's loader.
            out.writeParcelable(imageUrl, flags)
            out.writeString(status.name)
            out.writeString(privilegeHintI18N)
            out.writeInt(targetPoint)
            out.writeInt(progressPoint)
            // The count goes first so the reader knows how many Privilege records follow; for
            // example, two privileges write 2 and then two title/Uri/status groups.
            out.writeInt(privileges.size)
            privileges.forEach {
                // Calls writeToParcel directly rather than writeParcelable, so no class header is
                // written and the reader must call Privilege.CREATOR itself.
                it.writeToParcel(out, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Royal> = object : Parcelable.Creator<Royal> {
                override fun createFromParcel(parcel: Parcel): Royal {
                    // Field order mirrors writeToParcel: name, Uri, status name, hint, target,
                    // progress, then the privilege count and the records.
                    return Royal(
                        parcel.readString()!!,
                        parcel.readParcelable(Royal::class.java.classLoader)!!,
                        Status.valueOf(parcel.readString()!!),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt().let { size ->
                            ArrayList<Privilege>(size).apply {
                                // Each call reads one Privilege's fields from the shared parcel
                                // position, so the records come back in list order.
                                repeat(size) {
                                    this.add(Privilege.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<Royal?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(webUrl, flags)
        // Uses the same count-then-records layout as Royal, one level up.
        out.writeInt(royals.size)
        royals.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoyalCenter> = object : Parcelable.Creator<RoyalCenter> {
            override fun createFromParcel(parcel: Parcel): RoyalCenter {
                return RoyalCenter(
                    parcel.readParcelable(RoyalCenter::class.java.classLoader)!!,
                    parcel.readInt().let { size ->
                        ArrayList<Royal>(size).apply {
                            repeat(size) {
                                // Reads each Royal through its CREATOR directly, because
                                // writeToParcel wrote them without a class header.
                                this.add(Royal.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<RoyalCenter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
