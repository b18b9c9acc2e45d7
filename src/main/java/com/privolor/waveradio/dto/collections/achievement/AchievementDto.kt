/*
 * Models an achievement entry from JSON through Gson, including enums whose constants are matched
 * to numeric string codes by @SerializedName. The entry also travels through a Parcel, where the
 * display type is stored by its enum constant name rather than its JSON code. CREATOR reads the
 * fields in the same order that writeToParcel writes them.
 */
package com.privolor.waveradio.dto.collections.achievement

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.bindingadapters.DiffItem

data class AchievementDto(
    @SerializedName("icon_url")
    val iconUrl: String,
    @SerializedName("i18n_key")
    val i18nKey: String,
    @SerializedName("total")
    val total: Int,
    @SerializedName("display_type")
    val displayType: DisplayType,
) : Parcelable, DiffItem<AchievementDto> {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconUrl)
        parcel.writeString(i18nKey)
        parcel.writeInt(total)
        // Stores the constant name, such as SHOW_TOTAL, which DisplayType.valueOf in
        // createFromParcel maps back to the constant.
        parcel.writeString(displayType.name)
    }

    override fun describeContents(): Int = 0

    enum class DisplayType {
        @SerializedName("1")
        NONE,

        @SerializedName("2")
        SHOW_TOTAL,
    }

    /**
     * Each constant keeps its JSON code in value, along with i18n keys for its tag label and its
     * empty-state text.
     */
    enum class GiftType(
        val value: String,
        val nameI18nKey: String,
        val emptyI18nKey: String,
    ) {
        @SerializedName("1")
        SEND("1", "achievement_wall_gift_tag_sent", "achievement_wall_tab_gift_empty_2"),

        @SerializedName("2")
        RECEIVED("2", "achievement_wall_gift_tag_receive", "achievement_wall_tab_gift_empty_1"),
    }

    companion object CREATOR : Parcelable.Creator<AchievementDto> {
        override fun createFromParcel(parcel: Parcel): AchievementDto =
            AchievementDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!.let { DisplayType.valueOf(it) },
            )

        override fun newArray(size: Int): Array<AchievementDto?> =
            arrayOfNulls(size)
    }
}
