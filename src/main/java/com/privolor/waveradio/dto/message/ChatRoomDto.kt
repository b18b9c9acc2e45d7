/*
 * Describes one chat room, either one-to-one or group, as Gson parses it from JSON and as it
 * passes between Android components through a Parcel. The parcel constructor reads nested
 * ChatMessageDto, UserDto and MessengerDto payloads and the 0/1 presence flags in the same
 * sequence writeToParcel writes them. Equality and hashing look at only some fields, and the
 * nested enums map numeric string codes to named states.
 */
package com.privolor.waveradio.dto.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import java.util.Date

data class ChatRoomDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("last_message")
    val lastMessage: ChatMessageDto?,
    @SerializedName("created_at")
    val createdAt: Date?,
    @SerializedName("updated_at")
    val updatedAt: Date,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("creator")
    val creator: UserDto?,
    @SerializedName("members")
    val members: List<UserDto>,
    @SerializedName("messenger")
    val messenger: MessengerDto,
    @SerializedName("approve_status")
    val approveStatus: ApproveStatus,
    @SerializedName("type")
    val type: ChatRoomType,
    @SerializedName("member_count")
    val memberTotalCount: Int = 0,
    @SerializedName("avatar_url")
    val groupAvatarUrl: String = "",
    @SerializedName("name")
    val groupName: String = "",
    @SerializedName("status")
    val status: GroupChatStatus,
    @SerializedName("deleter")
    val deleter: UserDto?,
    @SerializedName("action")
    val action: Action = Action.General
) : Parcelable {
    /**
     * Derived from type on each access, so it is true only for ChatRoomType.GroupChat and false
     * for a OneToOne room.
     */
    val isGroupChatType: Boolean
        get() {
            return type == ChatRoomType.GroupChat
        }

    /**
     * Reads back exactly what writeToParcel wrote, step for step. Adding, removing or reordering a
     * field on one side but not the other shifts every later read. Enum names go through valueOf,
     * which throws if the stored name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ChatMessageDto.CREATOR.createFromParcel(parcel),

        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else UserDto.CREATOR.createFromParcel(parcel),
        ArrayList<UserDto>().apply {
            // members is stored as a count followed by each user. A count of 3 reads three UserDto
            // entries, and a count of 0 or below reads none.
            val size = parcel.readInt()
            repeat((0 until size).count()) {
                add(UserDto.CREATOR.createFromParcel(parcel))
            }
        },
        MessengerDto.CREATOR.createFromParcel(parcel),
        ApproveStatus.valueOf(parcel.readString()!!),
        ChatRoomType.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        GroupChatStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) UserDto.CREATOR.createFromParcel(parcel) else null,
        Action.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A 0 marks a missing lastMessage, and a 1 means the nested message data follows. The
        // constructor checks this flag before it reads the message.
        if (lastMessage == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            lastMessage.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeInt(unreadCount)
        if (creator == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            creator.writeToParcel(parcel, flags)
        }

        parcel.writeInt(members.size)
        members.forEach {
            it.writeToParcel(parcel, flags)
        }
        messenger.writeToParcel(parcel, flags)
        // Enums are stored by constant name, not by their JSON codes, so renaming a constant
        // changes what valueOf expects on the reading side.
        parcel.writeString(approveStatus.name)
        parcel.writeString(type.name)
        parcel.writeInt(memberTotalCount)
        parcel.writeString(groupAvatarUrl)
        parcel.writeString(groupName)
        parcel.writeString(status.name)
        if (deleter == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            deleter.writeToParcel(parcel, flags)
        }
        parcel.writeString(action.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomDto> {
        override fun createFromParcel(parcel: Parcel): ChatRoomDto {
            return ChatRoomDto(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomDto?> {
            return arrayOfNulls(size)
        }
    }

    // Equality deliberately covers only a subset of the fields.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class. status takes part here while hashCode leaves it out, and
        // rooms that are equal still hash alike.
        if (other?.javaClass != ChatRoomDto::class.java) return false

        other as ChatRoomDto

        if (id != other.id) return false
        if (lastMessage != other.lastMessage) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (unreadCount != other.unreadCount) return false

        if (members != other.members) return false
        if (messenger != other.messenger) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines id, lastMessage, createdAt, updatedAt, unreadCount, members and messenger with
        // the factor 31. For example, an id hash of 5 with a null lastMessage gives 31 * 5 + 0 =
        // 155 before the next field is added.
        var result = id.hashCode()
        result = 31 * result + (lastMessage?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + unreadCount
        result = 31 * result + members.hashCode()
        result = 31 * result + messenger.hashCode()
        return result
    }

    /**
     * Gson maps the codes "0" to "4" onto these constants by their SerializedName values, not by
     * declaration order.
     */
    enum class ApproveStatus {
        @SerializedName("0")
        NotInvited,

        @SerializedName("1")
        Invited,

        @SerializedName("2")
        Accepted,

        @SerializedName("3")
        Rejected,

        @SerializedName("4")
        NotMessaged

    }

    enum class Action {
        @SerializedName("0")
        General,

        @SerializedName("1")
        OneWay,
    }

    enum class ChatRoomType {
        @SerializedName("0")
        OneToOne,

        @SerializedName("1")
        GroupChat,
    }

    enum class GroupChatStatus {
        @SerializedName("0")
        Normal,

        @SerializedName("1")
        LeaveBySelf,

        @SerializedName("2")
        DeletedBySomeone
    }

}
