/*
 * DecoCenter holds a list of decoration tabs that Gson builds from JSON and that can also be
 * passed between Android components as a Parcelable. The data forms a tree: DecoCenter holds Tabs,
 * and each Tab holds one help Info and a list of Items, each with an Action and a list of UserInfo
 * senders. Each level writes its own fields and then calls its children's writeToParcel inline,
 * with no wrapper or type marker. Each reader then calls the child CREATOR.createFromParcel at the
 * same position, so the read order must match the write order field for field. In the JSON, enums
 * arrive as numeric strings, but in a parcel they are written by constant name.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.UserInfo
import java.time.Instant

data class DecoCenter(
    @SerializedName("data")
    val tabs: List<Tab>
): Parcelable {
    /**
     * A Tab is parcelled as title key, description key, type name, the inline help Info, the item
     * count and then each item.
     */
    data class Tab(
        @SerializedName("title")
        val titleI18NKey: String,
        @SerializedName("description")
        val descriptionI18NKey: String,
        @SerializedName("type")
        val type: Type,
        @SerializedName("help_info")
        val helpInfo: Info,
        @SerializedName("items")
        val items: List<Item>,
    ): Parcelable {
        enum class Type {
            @SerializedName("0")
            EnterAnimation,
            @SerializedName("1")
            Badge,
            @SerializedName("2")
            CommentFrame,
            @SerializedName("3")
            AvatarFrame,
        }
        data class Info(
            @SerializedName("title")
            val titleI18NKey: String,
            @SerializedName("url")
            val url: Uri,
            @SerializedName("url_type")
            val urlType: UrlType,
            @SerializedName("content")
            val contentI18NKey: String,
        ): Parcelable {
            enum class UrlType {
                @SerializedName("0")
                Image,
                @SerializedName("1")
                WebP,
            }

            /**
             * Reads title, url, urlType and content in the order writeToParcel writes them. The !!
             * throws if a null string or Uri was read, and enumValueOf throws
             * IllegalArgumentException for a name that is not a constant.
             */
            companion object CREATOR : Parcelable.Creator<Info> {
                override fun createFromParcel(parcel: Parcel): Info {
                    return Info(
                        parcel.readString()!!,
                        parcel.readParcelable(Info::class.java.classLoader)!!,
                        enumValueOf(parcel.readString()!!),
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<Info?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * The Uri goes through writeParcelable, which records its class so that readParcelable
             * can rebuild it with this class loader.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(titleI18NKey)
                parcel.writeParcelable(url, flags)
                // The constant name is stored instead of the ordinal, so reading depends on names
                // and not on declaration order.
                parcel.writeString(urlType.name)
                parcel.writeString(contentI18NKey)
            }
        }
        /**
         * An Item's parcel layout is: id, icon Uri, name key, description key, status name, the
         * inline Action, sender count, each sender, total sender count, the serialized expiry,
         * giftable and isHold.
         */
        data class Item(
            @SerializedName("id")
            val id: String,
            @SerializedName("icon_url")
            val iconUrl: Uri,
            @SerializedName("name")
            val nameI18NKey: String,
            @SerializedName("description")
            val descriptionI18NKey: String,
            @SerializedName("status")
            val status: Status,
            @SerializedName("action")
            val action: Action,
            @SerializedName("senders")
            val senders: List<UserInfo>,
            @SerializedName("sender_count")
            val totalSenderCount: Int,
            @SerializedName("expired_time")
            val expiredTime: Instant?,
            @SerializedName("giftable")
            val giftable: Boolean,
            @SerializedName("is_hold")
            val isHold: Boolean,
        ): Parcelable {
            /**
             * The JSON status codes "0" to "4" map to these constants in declaration order.
             */
            enum class Status {
                @SerializedName("0")
                NotObtained,
                @SerializedName("1")
                NotApplied,
                @SerializedName("2")
                Applied,
                @SerializedName("3")
                AutoApplied,
                @SerializedName("4")
                NotBought,
            }
            data class Action(
                @SerializedName("type")
                val type: Type,
                @SerializedName("url")
                val url: Uri,
                @SerializedName("point")
                val point: Int,
            ): Parcelable {
                enum class Type {
                    @SerializedName("0")
                    DoNothing,
                    @SerializedName("1")
                    ToRoyalCenter,
                    @SerializedName("2")
                    OpenUrl,
                    @SerializedName("3")
                    Buy,
                    @SerializedName("4")
                    Equip,
                    @SerializedName("5")
                    UnEquip,
                    @SerializedName("6")
                    PopupDailyCheckInDialog,
                    @SerializedName("7")
                    ShowKnight,
                    @SerializedName("8")
                    ShowViscount,
                    @SerializedName("9")
                    ShowEarl,
                    @SerializedName("10")
                    ShowDuke,
                }

                /**
                 * Reads type, url and point in write order. Item calls this reader directly in the
                 * middle of its own parcel, so it must consume exactly the three values written.
                 */
                companion object CREATOR: Parcelable.Creator<Action> {
                    override fun createFromParcel(parcel: Parcel): Action {
                        return Action(
                            enumValueOf(parcel.readString()!!),
                            parcel.readParcelable(Action::class.java.classLoader)!!,
                            parcel.readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<Action?> {
                        return arrayOfNulls(size)
                    }
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * No length or marker is written, so Item's reader has to call Action.CREATOR at
                 * exactly this point in the stream.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(type.name)
                    parcel.writeParcelable(url, flags)
                    parcel.writeInt(point)
                }
            }

            companion object CREATOR : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    // Each argument is read in turn from the same parcel, so their order here must
                    // match the writes in writeToParcel.
                    return Item(
                        parcel.readString()!!,
                        parcel.readParcelable(Item::class.java.classLoader)!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        enumValueOf(parcel.readString()!!),
                        Action.CREATOR.createFromParcel(parcel),
                        List(parcel.readInt()) {
                            // List(n) runs this lambda for indices 0 to n-1 in order, so each call
                            // reads the next sender. For example, a stored count of 2 reads two
                            // UserInfo blocks, and a count of 0 gives an empty list without
                            // reading.
                            UserInfo.CREATOR.createFromParcel(parcel)
                        },
                        parcel.readInt(),
                        parcel.readSerializable() as Instant?,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeParcelable(iconUrl, flags)
                parcel.writeString(nameI18NKey)
                parcel.writeString(descriptionI18NKey)
                parcel.writeString(status.name)
                action.writeToParcel(parcel, flags)
                // The list size is written first so that the reader knows how many sender blocks
                // follow. This size is separate from totalSenderCount, which is written on its own
                // afterwards.
                parcel.writeInt(senders.size)
                senders.forEach {
                    it.writeToParcel(parcel, flags)
                }
                parcel.writeInt(totalSenderCount)
                parcel.writeSerializable(expiredTime)
                // A value of 1 stands for true and 0 for false. This matches the != 0 checks in
                // createFromParcel.
                parcel.writeInt(if (giftable) { 1 } else { 0 })
                parcel.writeInt(if (isHold) { 1 } else { 0 })
            }
        }

        /**
         * Reads title, description, type, then Info inline, then a counted list of Items,
         * mirroring writeToParcel.
         */
        companion object CREATOR : Parcelable.Creator<Tab> {
            override fun createFromParcel(parcel: Parcel): Tab {
                return Tab(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    enumValueOf(parcel.readString()!!),
                    Info.CREATOR.createFromParcel(parcel),
                    List(parcel.readInt()) {
                       // Each Item reader consumes its full block, including its nested Action and
                       // senders, before the next item starts.
                       Item.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<Tab?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(titleI18NKey)
            parcel.writeString(descriptionI18NKey)
            parcel.writeString(type.name)
            // Written inline rather than with writeParcelable, which matches the direct
            // Info.CREATOR call in createFromParcel.
            helpInfo.writeToParcel(parcel, flags)
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DecoCenter> {
        override fun createFromParcel(parcel: Parcel): DecoCenter {
            return DecoCenter(
                List(parcel.readInt()) {
                    Tab.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<DecoCenter?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the count followed by each tab, which is the only layout that createFromParcel can
     * read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tabs.size)
        tabs.forEach {
            it.writeToParcel(parcel, flags)
        }
    }


}
