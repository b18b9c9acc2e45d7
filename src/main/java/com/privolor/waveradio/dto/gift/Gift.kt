/*
 * Holds one gift definition as Gson maps it from JSON and lets it travel between Android
 * components as a Parcelable. writeToParcel writes every property in a fixed sequence, and
 * CREATOR.createFromParcel reads them back in that same sequence. Any property that is added,
 * removed or reordered must therefore be changed in both places at once. Enums travel by constant
 * name, booleans as 1 or 0, and the nullable label as a presence flag followed by its own data.
 */
package com.privolor.waveradio.dto.gift

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Gift(
    @SerializedName("type")
    val type: Type,
    @SerializedName("gift_id")
    val id: String,
    @SerializedName("point")
    val point: Int,
    @SerializedName("icon_url")
    val iconUrl: Uri,
    @SerializedName("i18n_key")
    val nameI18nKey: String, // Name
    @SerializedName("message_suffix_icon_url")
    val messageSuffixIcon: Uri,
    @SerializedName("animation_id")
    val animationId: String,
    @SerializedName("animation_count")
    val animationCount: Int,
    @SerializedName("label")
    val label: GiftLabel?,
    @SerializedName("display_type")
    val displayType: Int,
    @SerializedName("group_id")
    val groupId : String,
    val threshold : Int,
    @SerializedName("i18n_key_level")
    val levelI18NKey : String,
    val level : Int,
    @SerializedName("is_combo")
    val isCombo : Boolean,
    @SerializedName("sound_url")
    val soundUrl: String?,
    @SerializedName("support_multi_num")
    val supportMultiNum : Boolean,
    @SerializedName("reset_seconds")
    val resetSeconds : Int,
    @SerializedName("royal_level")
    val royalLevel : RoyalLevel,
    val prefixImageUrl : Uri?,
) : Parcelable {

    enum class Type(val value: Int) {
        @SerializedName("1")Normal(1),
        @SerializedName("2")Random(2),
        @SerializedName("3")RedEnvelope(3),
        @SerializedName("4")Rose(4),
        @SerializedName("5")GUARANTEED(5)
        ;
        companion object {
            const val NewbieRose = "newbie_rose"
        }
    }

    /**
     * Interprets the raw displayType integer. The codes skip 3, so they are not ordinals and must
     * be matched through type.
     */
    enum class DisplayType(val type: Int) {
        Drop(0),
        FullScreen(1),
        Atmosphere(2),
        Blossom(4),
        Couple(5),
        Pet(6),
        PetWithBackground(7)
        ;

        companion object {
            /**
             * Does a linear search over all constants and returns null instead of throwing when
             * nothing matches; for example, from(4) gives Blossom while from(3) gives null.
             */
            fun from(type: Int) : DisplayType? {
                return DisplayType.values().firstOrNull { it.type == type }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format. A Parcel carries no field names, so this order must
     * stay identical to the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Written by constant name and read back with Type.valueOf, which throws for a name
            // that no longer exists; the same holds for royalLevel.
            writeString(type.name)
            writeString(id)
            writeInt(point)
            writeParcelable(iconUrl, flags)
            writeString(nameI18nKey)
            writeParcelable(messageSuffixIcon, flags)
            writeString(animationId)
            writeInt(animationCount)
            // A 0 or 1 flag goes before label so the reader knows whether GiftLabel data follows.
            // Without it, a null label could not be told apart from the next field.
            if (label == null) {
                writeInt(0)
            } else {
                writeInt(1)
                label.writeToParcel(dest, flags)
            }
            writeInt(displayType)
            writeString(groupId)
            writeInt(threshold)
            writeString(levelI18NKey)
            writeInt(level)
            // Booleans are stored as Int, and the reader treats any nonzero value as true.
            writeInt(if (isCombo) 1 else 0)
            // writeString accepts null, so a missing sound URL comes back as null.
            writeString(soundUrl)
            writeInt(if (supportMultiNum) 1 else 0)
            writeInt(resetSeconds)
            writeString(royalLevel.name)
            // writeParcelable records null when prefixImageUrl is null, which is why the reader
            // does not force this value non-null.
            writeParcelable(prefixImageUrl, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Gift> {
        /**
         * Each !! turns an unexpected null into a NullPointerException, so every property declared
         * non-null must have been written non-null.
         */
        override fun createFromParcel(p: Parcel): Gift {
            return Gift(
                type = Type.valueOf(p.readString()!!),
                id = p.readString()!!,
                point = p.readInt(),
                iconUrl = p.readParcelable(Gift::class.java.classLoader)!!,
                nameI18nKey = p.readString()!!,
                messageSuffixIcon = p.readParcelable(Gift::class.java.classLoader)!!,
                animationId = p.readString()!!,
                animationCount = p.readInt(),
                label = p.readInt().takeUnless { it == 0 }?.let { GiftLabel.createFromParcel(p) },
                displayType = p.readInt(),
                groupId = p.readString()!!,
                threshold = p.readInt(),
                levelI18NKey = p.readString()!!,
                level = p.readInt(),
                isCombo = p.readInt() != 0,
                soundUrl = p.readString(),
                supportMultiNum = p.readInt() != 0,
                resetSeconds = p.readInt(),
                royalLevel = RoyalLevel.valueOf(p.readString()!!),
                prefixImageUrl = p.readParcelable(Gift::class.java.classLoader)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Gift>(size)
    }
}
