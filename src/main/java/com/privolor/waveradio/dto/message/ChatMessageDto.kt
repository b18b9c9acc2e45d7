/*
 * Models one chat message as read by Gson and lets it cross Android Parcel boundaries, and adds an
 * extension that turns a UserDto into an AvatarInfo. writeToParcel and createFromParcel are a pair
 * that must keep the same field order, with a 0/1 presence flag before each nullable object.
 * Equality and hashing use only identity fields, so copies that differ in gift, translation,
 * blocking or payload fields compare equal.
 */
package com.privolor.waveradio.dto.message

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.RichI18NDto
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class ChatMessageDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    @ChatMessageType
    val type: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("created_at")
    val createdAt: Date,
    @SerializedName("author")
    val author: UserDto?,

    val adminBlocked: Boolean = false,

    @SerializedName("gift")
    val gift: ChatMessageGift?,
    @SerializedName("i18n_token")
    val i18NDto: RichI18NDto?,

    @SerializedName("sender_msg")
    val senderMsg: PubnubMessage?,
    @SerializedName("receiver_msg")
    val receiverMsg: PubnubMessage?,
    @SerializedName("is_dirty")
    val isDirty: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Compares only id, type, content, createdAt and author, and ignores adminBlocked, gift,
     * i18NDto, senderMsg, receiverMsg and isDirty. The javaClass check rejects null and other
     * types.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ChatMessageDto

        if (id != other.id) return false
        if (type != other.type) return false
        if (content != other.content) return false
        if (createdAt != other.createdAt) return false
        if (author != other.author) return false

        return true
    }

    /**
     * Combines the same five fields as equals with the 31 multiplier, so equal messages hash
     * equally. A null author adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type
        result = 31 * result + content.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (author?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeString(content)
        // The Date is written as a Serializable, and createFromParcel casts it back to Date.
        parcel.writeSerializable(createdAt)
        // Each nullable child gets an int flag before its own fields, 0 for absent and 1 for
        // present. The reader checks these flags in the same order.
        if (author == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            author.writeToParcel(parcel, flags)
        }
        // Booleans are stored as the ints 1 or 0 and read back as nonzero.
        parcel.writeInt(if (adminBlocked) 1 else 0)
        if (gift == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gift.writeToParcel(parcel, flags)
        }
        if (i18NDto == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            i18NDto.writeToParcel(parcel, flags)
        }
        if (senderMsg == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            senderMsg.writeToParcel(parcel, flags)
        }
        if (receiverMsg == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiverMsg.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isDirty) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ChatMessageDto> {
        /**
         * The arguments are positional and are read in the exact order writeToParcel wrote them.
         * id and content are asserted non-null with !!.
         */
        override fun createFromParcel(parcel: Parcel): ChatMessageDto =
            ChatMessageDto(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                if (0 == parcel.readInt()) {
                    null
                } else {
                    UserDto.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ChatMessageGift.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The creator for RichI18NDto comes from parcelableCreator, not from a CREATOR
                    // field.
                    parcelableCreator<RichI18NDto>().createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    PubnubMessage.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    PubnubMessage.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<ChatMessageDto?> = arrayOfNulls(size)
    }
}

/**
 * A missing avatar URL falls back to Uri.EMPTY. The official flag is true only when the user's id
 * equals one fixed id string.
 */
fun UserDto.toAvatarInfo(): AvatarInfo {
    val avatarUri = this.avatarUrl() ?: Uri.EMPTY
    val isOfficialAvatar = this.id == "ba19005b-8ce8-4d15-9c73-b4a8bbce4203"
    return AvatarInfo(
        avatarUri = avatarUri,
        isCustomOfficialAvatar = isOfficialAvatar,
    )
}
