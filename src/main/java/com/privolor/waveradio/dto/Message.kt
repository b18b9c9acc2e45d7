/*
 * Defines the sealed Message hierarchy, with one subtype per kind of live-room or chat event, each
 * carrying the payload that event needs, so consumers can branch on the concrete type. Many
 * subtypes and their nested payloads are filled from JSON through Gson SerializedName keys and
 * also implement Parcelable by hand, so they can be written to a Parcel and rebuilt from it. Every
 * hand-written pair keeps one rule: createFromParcel must read the same fields, in the same order
 * and form, that writeToParcel wrote. Nullable values and lists are prefixed by an int flag, 0 for
 * absent and anything else for present, and lists also by their size. Composite types delegate to
 * their parts' writers and creators, so changing one part's layout shifts every read after it.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.games.GameInfoDto
import com.privolor.waveradio.dto.gift.ComboMessage
import com.privolor.waveradio.dto.gift.EventGiftMessage
import com.privolor.waveradio.dto.gift.EventRankMessage
import com.privolor.waveradio.dto.gift.GiftMessage
import com.privolor.waveradio.dto.gift.LegacyGiftMessage
import com.privolor.waveradio.dto.gift.MultiNumMessage
import com.privolor.waveradio.dto.gift.RichI18NDto
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.newbie_mission.CaldeNo
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.dto.pubnub.ColorInfo
import app.pubsub.MessageType
import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * The subtypes are the nested classes that extend Message, so a when over a Message can list them
 * exhaustively. A few nested classes below are only Parcelable payloads and are not subtypes.
 */
sealed class Message {
    /**
     * Carries only display text and has no Parcelable support, unlike the subtypes further down.
     */
    data class Error(val message: String) : Message()
    /**
     * drawableResId defaults to null so it can be left out. Because it comes before a required
     * parameter, a caller that leaves it out must pass messageI18nKey by name.
     */
    data class Announcement(
        val drawableResId: Int? = null,
        val messageI18nKey: String,
    ) : Message()

    /**
     * Only giftMessage is required. The event, rank and combo parts are null when the gift carries
     * none. createTime is a raw Long with no unit enforced here.
     */
    data class Gift(
        val giftMessage: GiftMessage,
        val eventGiftMessage: EventGiftMessage?,
        val eventRankMessage: EventRankMessage?,
        val comboMessage: ComboMessage?,
        val createTime: Long,
    ) : Message()

    /**
     * Same shape as Gift but built on LegacyGiftMessage, with an extra optional multiNumMessage.
     * The two are separate subtypes, so a when must handle each one.
     */
    data class LegacyGift(
        val giftMessage: LegacyGiftMessage,
        val eventGiftMessage: EventGiftMessage?,
        val eventRankMessage: EventRankMessage?,
        val comboMessage: ComboMessage?,
        val multiNumMessage: MultiNumMessage?,
        val createTime: Long,
    ) : Message()

    data class FollowBy(val user: UserDto?) : Message()
    data class ShareRequest(
        val user: UserDto,
    ) : Message()

    /**
     * messageType tells apart the variants of a follow request that share this one subtype.
     */
    data class FollowRequest(
        val user: UserDto,
        val messageType: FollowRequestType,
    ) : Message()

    data class ShareLive(val user: UserDto?) : Message()
    /**
     * JoinGroup and LeaveGroup hold the same nullable pair. Only the subtype tells which of the
     * two events happened.
     */
    data class JoinGroup(val userId: String?, val liveDto: LiveDto?) : Message()
    data class LeaveGroup(val userId: String?, val liveDto: LiveDto?) : Message()

    /**
     * The payload type is written with its full package because the simple name EnterLive would
     * resolve to this subtype itself.
     */
    data class EnterLive(
        val enterLive: com.privolor.waveradio.dto.pubnub.EnterLive?,
    ) : Message()

    /**
     * The action type is written with its full path because it is a nested type of a view
     * delegate, not a dto.
     */
    data class Promotions(
        val action: com.privolor.waveradio.live.view.message.ButtonMessageDelegate.ButtonAction,
    ) : Message() {
        /**
         * An alias that returns action unchanged on every read, so code using either name sees the
         * same value.
         */
        val type get() = action
    }

    data class Live(val liveDto: LiveDto) : Message()
    data class ChatMessage(val chatMessage: ChatMessageDto) : Message() {
        /**
         * Replaces the generated data-class toString with a compact summary. A message with id 5
         * and content hi prints as id:5/content:hi/i18n:<i18NDto>/type:<type>.
         */
        override fun toString(): String {
            return "id:${chatMessage.id}/content:${chatMessage.content}/i18n:${chatMessage.i18NDto}/type:${chatMessage.type}"
        }
    }

    /**
     * Wraps the JSON object under groupchat_info. Its parcel form is exactly GroupChatInfo's form,
     * with no header of its own.
     */
    data class ChatSystemMessage(
        @SerializedName("groupchat_info")
        val groupChatInfo: GroupChatInfo
    ) : Message(), Parcelable {
        /**
         * Zero tells the framework the parcel holds no file descriptors. Every describeContents in
         * this file returns zero.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Gson maps the JSON values "1" and "2" to these constants through SerializedName. The
         * parcel form stores the constant name instead, so the two encodings are independent.
         */
        enum class Action {
            @SerializedName("1")
            ADD,

            @SerializedName("2")
            REMOVE
        }

        override fun toString(): String {
            // Adds the user id and action to the chat-message summary. For example,
            // id:5/content:hi/i18n:…/type:…/userId:u1/action:ADD.
            return "id:${groupChatInfo.chatMessage.id}/content:${groupChatInfo.chatMessage.content}/i18n:${groupChatInfo.chatMessage.i18NDto}/type:${groupChatInfo.chatMessage.type}" +
                    "/userId:${groupChatInfo.userId}/action:${groupChatInfo.action}"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Delegates fully, so this wrapper's bytes are exactly GroupChatInfo's bytes.
            groupChatInfo.writeToParcel(parcel, flags)
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on the class,
         * which is where Android looks for a Parcelable's creator. Every Parcelable in this file
         * follows this pattern.
         */
        companion object CREATOR : Parcelable.Creator<ChatSystemMessage> {
            override fun createFromParcel(parcel: Parcel): ChatSystemMessage {
                // Reads GroupChatInfo straight from the current parcel position, matching
                // writeToParcel, which writes nothing before it.
                return ChatSystemMessage(GroupChatInfo.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ChatSystemMessage?> {
                // Gives the framework a typed array of the requested size, filled with nulls.
                return arrayOfNulls(size)
            }
        }

        /**
         * The group-chat payload: who acted, what they did, and the chat message it produced.
         */
        data class GroupChatInfo(
            @SerializedName("user_id")
            val userId: String,
            @SerializedName("action")
            val action: Action,
            @SerializedName("msg")
            val chatMessage: ChatMessageDto
        ): Parcelable{
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Order is userId, then action as its name string, then the chat message.
                // createFromParcel reads in that same order.
                parcel.writeString(userId)
                // The enum is stored by name, not by ordinal or JSON value, so reordering the
                // constants does not change the bytes.
                parcel.writeString(action.name)
                chatMessage.writeToParcel(parcel, flags)
            }

            companion object CREATOR : Parcelable.Creator<GroupChatInfo> {
                override fun createFromParcel(parcel: Parcel): GroupChatInfo {
                    // Reads in write order. readString()!! throws if the slot held null.
                    // enumValueOf throws IllegalArgumentException when the stored text is not a
                    // constant name: "ADD" gives ADD, but the JSON value "1" would fail.
                    return GroupChatInfo(parcel.readString()!!, enumValueOf(parcel.readString()!!), ChatMessageDto.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<GroupChatInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * type is kept as a raw Int both in JSON and in the parcel. The nested Type enum lists known
     * values with their ints.
     */
    data class GlobalAnnouncementMessage(
        val type: Int,
    ) : Message(), Parcelable {
        enum class Type(val value: Int) {
            /**
             * The int carried for this constant is 0, the value type would hold for it.
             */
            MAINTENANCE(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The parcel form is the single int, and createFromParcel reads it back unchanged.
            parcel.writeInt(type)
        }

        companion object CREATOR : Parcelable.Creator<GlobalAnnouncementMessage> {
            override fun createFromParcel(parcel: Parcel): GlobalAnnouncementMessage {
                return GlobalAnnouncementMessage(parcel.readInt())
            }

            override fun newArray(size: Int): Array<GlobalAnnouncementMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * type is private, so outside code reads the bullet kind only through bulletType. The two
     * colour lists are nullable and have no parcel support here.
     */
    data class BulletMessage(
        private val type: Int,
        val msg: String,
        val user: UserDto,
        val background: List<ColorInfo>?,
        val border: List<ColorInfo>?,
    ) : Message() {

        /**
         * The SerializedName values let Gson read these constants from JSON strings "0" to "3".
         * getBulletType does the same mapping from a plain Int.
         */
        enum class Type {
            @SerializedName("0")
            Original,

            @SerializedName("1")
            Royal,

            @SerializedName("2")
            AllRoom,

            @SerializedName("3")
            Red;

            companion object {
                /**
                 * Maps the raw id to a constant. Any id outside 0..3, such as -1 or 7, falls back
                 * to Original instead of failing.
                 */
                fun getBulletType(id: Int): Type {
                    return when (id) {
                        0 -> Original
                        1 -> Royal
                        2 -> AllRoom
                        3 -> Red
                        else -> Original
                    }
                }
            }
        }

        /**
         * Recomputed on every read from the private type. For example, type 2 gives AllRoom, and
         * type 9 gives Original.
         */
        val bulletType: Type
            get() = Type.getBulletType(type)
    }

    /**
     * The subtype itself is not Parcelable; only the nested CommentMessage payload is.
     */
    data class PetCommentMessage(
        val message: CommentMessage
    ) : Message() {
        /**
         * Every field except suffixImageUrl is nullable, so the parcel form prefixes each of them
         * with a presence flag.
         */
        data class CommentMessage(
            @SerializedName("send_msg")
            val sendMsg: RichI18NDto?,
            val sender: UserInfo?,
            val receiver: UserInfo?,
            @SerializedName("suffix_image_url")
            val suffixImageUrl: String,
            @SerializedName("background")
            val background: List<ColorInfo>?,
            @SerializedName("seats")
            val seats: List<GroupCallSeat>?
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Layout is flag+sendMsg, flag+sender, flag+receiver, the url string,
             * flag+size+background items, then flag+size+seats items. With no sendMsg, a sender,
             * no receiver, two colours and no seats, it writes 0, 1, sender, 0, url, 1, 2, colour,
             * colour, 0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (sendMsg == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    sendMsg.writeToParcel(parcel, flags)
                }
                if (sender == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    sender.writeToParcel(parcel, flags)
                }
                if (receiver == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    receiver.writeToParcel(parcel, flags)
                }
                // Written with no flag because the field is non-null. The reader uses !! on it for
                // the same reason.
                parcel.writeString(suffixImageUrl)
                if (background == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // The count goes before the items so the reader knows how many to read. An
                    // empty list writes 1 then 0 and reads back as empty, not null.
                    parcel.writeInt(background.size)
                    background.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
                if (seats == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(seats.size)
                    seats.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
            }

            companion object CREATOR : Parcelable.Creator<CommentMessage> {
                /**
                 * Mirrors writeToParcel step by step. A flag of 0 yields null, and any other value
                 * means the value follows.
                 */
                override fun createFromParcel(parcel: Parcel): CommentMessage {
                    val hasSendMsg = parcel.readInt()
                    val sendMsg = if (hasSendMsg == 0) {
                        null
                    } else {
                        // parcelableCreator from kotlinx.parcelize supplies RichI18NDto's
                        // Parcelable.Creator, which then reads the value from the current
                        // position.
                        parcelableCreator<RichI18NDto>().createFromParcel(parcel)
                    }
                    val hasSender = parcel.readInt()
                    val sender = if (hasSender == 0) {
                        null
                    } else {
                        // Sender and receiver share one layout, so the same creator reads both.
                        // Their order decides which user lands in which field.
                        UserInfo.CREATOR.createFromParcel(parcel)
                    }
                    val hasReceiver = parcel.readInt()
                    val receiver = if (hasReceiver == 0) {
                        null
                    } else {
                        UserInfo.CREATOR.createFromParcel(parcel)
                    }
                    // Safe to unwrap only because writeToParcel always wrote a non-null string at
                    // this position.
                    val suffixImageUrl = parcel.readString()!!
                    val hasBackground = parcel.readInt()
                    val background = if (hasBackground == 0) {
                        null
                    } else {
                        // The size read here drives the loop. A size of 0 gives an empty list,
                        // which stays different from the null produced by a 0 flag.
                        val backgroundSize = parcel.readInt()
                        mutableListOf<ColorInfo>().apply {
                            repeat(backgroundSize) {
                                add(ColorInfo.createFromParcel(parcel))
                            }
                        }
                    }

                    val hasSeats = parcel.readInt()
                    val seats = if (hasSeats == 0) {
                        null
                    } else {
                        val seatSize = parcel.readInt()
                        mutableListOf<GroupCallSeat>().apply {
                            repeat(seatSize) {
                                // Each seat is rebuilt through GroupCallSeat's creator, in the
                                // order the writer iterated them.
                                add(parcelableCreator<GroupCallSeat>().createFromParcel(parcel))
                            }

                        }
                    }
                    // Arguments follow the constructor's order, which here matches the read order.
                    return CommentMessage(
                        sendMsg,
                        sender,
                        receiver,
                        suffixImageUrl,
                        background,
                        seats
                    )
                }

                override fun newArray(size: Int): Array<CommentMessage?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class MitaLiaMessage(
        val url: String,
    ) : Message()

    /**
     * Pairs a pubsub MessageType with the pet data. This subtype has no parcel support.
     */
    data class PetMessage(
        val type: MessageType,
        val petDto: PetDto,
    ) : Message()

    /**
     * Fully qualified for the same reason as EnterLive: the simple name would mean this subtype.
     */
    data class LiveComment(
        val liveComment: com.privolor.waveradio.dto.pubnub.LiveComment
    ) : Message()

    data class LikeCountMessage(
        val likeCount: LikeCount
    ) : Message() {
        /**
         * likeDiffCount is required. The subscriber list is nullable and so is flag-prefixed in
         * the parcel.
         */
        data class LikeCount(
            @SerializedName("like_diff_count")
            val likeDiffCount: Int,
            @SerializedName("subscriber_likes")
            val subscriberLikes: List<UserInfo>?
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The count is written first and unflagged. A count of 3 with a null list writes
                // 3, 0. With an empty list it writes 3, 1, 0, which reads back as an empty list.
                parcel.writeInt(likeDiffCount)
                if (subscriberLikes == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(subscriberLikes.size)
                    subscriberLikes.forEach {
                        it.writeToParcel(parcel, flags)
                    }
                }
            }

            companion object CREATOR : Parcelable.Creator<LikeCount> {
                /**
                 * Reads the int first, then the flag, and only if the flag is non-zero, the size
                 * and that many users.
                 */
                override fun createFromParcel(parcel: Parcel): LikeCount {
                    val diff = parcel.readInt()
                    val hasSubscriberLikes = parcel.readInt()
                    val subscriberLikes = if (hasSubscriberLikes == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        mutableListOf<UserInfo>().apply {
                            repeat(size) {
                                add(UserInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                    return LikeCount(
                        diff,
                        subscriberLikes
                    )
                }

                override fun newArray(size: Int): Array<LikeCount?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Inside this class the name Message means the nested LiveRoomAdmin.Message below, not the
     * sealed parent. So msg holds that nested type, and Message.createFromParcel in the CREATOR
     * calls the nested creator.
     */
    data class LiveRoomAdmin(
        @SerializedName("msg")
        val msg: Message,
        @SerializedName("admin_info")
        val adminInfo: AdminInfo
    ) : Message(), Parcelable {
        /**
         * Says which admin action happened and to which user.
         */
        data class AdminInfo(
            @SerializedName("type")
            val type: Type,
            @SerializedName("user")
            val user: UserDto
        ) : Parcelable {
            /**
             * Gson reads these constants from JSON strings "0" to "4". The parcel stores the
             * constant name, so JSON values and parcel bytes are separate encodings.
             */
            enum class Type {
                @SerializedName("0")
                AddToAdminList,

                @SerializedName("1")
                RemoveFromAdminList,

                @SerializedName("2")
                KickOut,

                @SerializedName("3")
                BanMessage,

                @SerializedName("4")
                UnBanMessage,
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Type name first, then the user. The reader must take them in this order.
                parcel.writeString(type.name)
                user.writeToParcel(parcel, flags)
            }

            companion object CREATOR : Parcelable.Creator<AdminInfo> {
                override fun createFromParcel(parcel: Parcel): AdminInfo {
                    // enumValueOf throws IllegalArgumentException if the stored name is not one of
                    // the five constants.
                    return AdminInfo(
                        enumValueOf(parcel.readString()!!),
                        UserDto.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<AdminInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * All three fields are non-null, so nothing here is flag-prefixed. The background list
         * still carries its size.
         */
        data class Message(
            @SerializedName("type")
            val type: Int,
            @SerializedName("i18n_token")
            val i18nToken: RichI18NDto,
            @SerializedName("background")
            val background: List<ColorInfo>
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Layout is type int, i18n token, background count, then each colour.
                parcel.writeInt(type)
                i18nToken.writeToParcel(parcel, flags)
                parcel.writeInt(background.size)
                background.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<Message> {
                override fun createFromParcel(parcel: Parcel): Message {
                    val type = parcel.readInt()
                    // The token has no flag because the writer always writes it.
                    val i18nToken = parcelableCreator<RichI18NDto>().createFromParcel(parcel)
                    val backgroundSize = parcel.readInt()
                    val background = mutableListOf<ColorInfo>().apply {
                        repeat(backgroundSize) {
                            add(ColorInfo.createFromParcel(parcel))
                        }
                    }
                    return Message(
                        type,
                        i18nToken,
                        background
                    )
                }

                override fun newArray(size: Int): Array<Message?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // msg is written before adminInfo, and the CREATOR below reads them in that same
            // order.
            msg.writeToParcel(parcel, flags)
            adminInfo.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<LiveRoomAdmin> {
            override fun createFromParcel(parcel: Parcel): LiveRoomAdmin {
                // Message here resolves to the nested LiveRoomAdmin.Message.
                return LiveRoomAdmin(
                    Message.createFromParcel(parcel),
                    AdminInfo.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<LiveRoomAdmin?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class DeleteCircleMsg(val messageId: String) : Message()

    data class WaveHelper(
        val messageKey: String
    ) : Message()

    /**
     * Wraps the JSON object under newbie_mission_info. The parcel form is MissionInfo's form
     * alone.
     */
    data class CaldeNoInfo(
        @SerializedName("newbie_mission_info")
        val caldeNoInfo: MissionInfo
    ) : Message(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Delegates fully, so no header separates this wrapper from its payload.
            caldeNoInfo.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<CaldeNoInfo> {
            override fun createFromParcel(parcel: Parcel): CaldeNoInfo {
                return CaldeNoInfo(MissionInfo.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CaldeNoInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * user is written before caldeNo, and the creator reads them in the same order.
         */
        data class MissionInfo(
            @SerializedName("user")
            val user: UserDto,
            @SerializedName("newbie_mission")
            val caldeNo: CaldeNo
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                user.writeToParcel(parcel, flags)
                caldeNo.writeToParcel(parcel, flags)
            }

            companion object CREATOR : Parcelable.Creator<MissionInfo> {
                override fun createFromParcel(parcel: Parcel): MissionInfo {
                    // Each part's own CREATOR reads its slice from the shared parcel in turn.
                    return MissionInfo(
                        UserDto.CREATOR.createFromParcel(parcel),
                        CaldeNo.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<MissionInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Nested here but not a Message subtype; it is only a Parcelable value. All three fields are
     * nullable, so each one is flag-prefixed.
     */
    data class RedEnvelopeResult(
        @SerializedName("title")
        val title: RichI18NDto?,
        @SerializedName("content")
        val content: List<RichI18NDto>?,
        @SerializedName("background")
        val background: List<ColorInfo>?,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // With no title, two content items and no background, this writes 0, 1, 2, item, item,
            // 0.
            if (title == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                title.writeToParcel(parcel, flags)
            }
            if (content == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(content.size)
                content.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            if (background == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(background.size)
                background.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<RedEnvelopeResult> {
            override fun createFromParcel(parcel: Parcel): RedEnvelopeResult {
                // Tests the flag with != 0 rather than == 0. The outcome is the same: 0 means
                // null, and any other value means present.
                val hasTitle = parcel.readInt()
                val title = if (hasTitle != 0) {
                    parcelableCreator<RichI18NDto>().createFromParcel(parcel)
                } else {
                    null
                }
                val hasContent = parcel.readInt()
                val content = if (hasContent != 0) {
                    // The content count is read only after a non-zero flag, matching the writer,
                    // which writes a size only for a non-null list.
                    val contentSize = parcel.readInt()
                    mutableListOf<RichI18NDto>().apply {
                        repeat(contentSize) {
                            add(parcelableCreator<RichI18NDto>().createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }
                val hasBackground = parcel.readInt()
                val background = if (hasBackground != 0) {
                    val backgroundSize = parcel.readInt()
                    mutableListOf<ColorInfo>().apply {
                        repeat(backgroundSize) {
                            add(ColorInfo.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }
                return RedEnvelopeResult(
                    title, content, background
                )
            }

            override fun newArray(size: Int): Array<RedEnvelopeResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * As in LiveRoomAdmin, Message inside this class means the nested RedEnvelope.Message, which
     * is also what the CREATOR below builds.
     */
    data class RedEnvelope(
        @SerializedName("redenvelope_msg")
        val message: Message,
        @SerializedName("redenvelope_info")
        val info: Info
    ) : Message(), Parcelable {
        /**
         * Every field is required, so there are no presence flags. The background list still
         * carries its size.
         */
        data class Message(
            @SerializedName("send_msg")
            val sendMsg: RichI18NDto,
            @SerializedName("background")
            val background: List<ColorInfo>,
            @SerializedName("suffix_image_url")
            val suffixImageUrl: String,
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Layout is token, colour count, colours, then the url. The url comes after the
                // list, so the reader must finish the loop before reading it.
                sendMsg.writeToParcel(parcel, flags)
                parcel.writeInt(background.size)
                background.forEach {
                    it.writeToParcel(parcel, flags)
                }
                parcel.writeString(suffixImageUrl)
            }

            companion object CREATOR : Parcelable.Creator<Message> {
                override fun createFromParcel(parcel: Parcel): Message {
                    val sendMsg = parcelableCreator<RichI18NDto>().createFromParcel(parcel)
                    val backgroundSize = parcel.readInt()
                    val background = mutableListOf<ColorInfo>().apply {
                        repeat(backgroundSize) {
                            add(ColorInfo.createFromParcel(parcel))
                        }
                    }
                    // Safe to unwrap only because the writer always stored a non-null url here.
                    val suffixImageUrl = parcel.readString()!!
                    return Message(
                        sendMsg,
                        background,
                        suffixImageUrl
                    )
                }

                override fun newArray(size: Int): Array<Message?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The two times are java.util.Date values and picked is a Boolean. Neither has a native
         * Parcel writer used here, so both are encoded by hand below.
         */
        data class Info(
            @SerializedName("id")
            val id: String,
            @SerializedName("sender")
            val sender: UserDto,
            @SerializedName("point")
            val point: Int,
            @SerializedName("pick_start_time")
            val pickStartTime: Date,
            @SerializedName("pick_end_time")
            val pickEndTime: Date,
            @SerializedName("picked")
            val picked: Boolean
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Order is id, sender, point, start time, end time, picked. Both Dates go through Java
             * serialization, and the Boolean becomes 1 or 0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                sender.writeToParcel(parcel, flags)
                parcel.writeInt(point)
                parcel.writeSerializable(pickStartTime)
                parcel.writeSerializable(pickEndTime)
                parcel.writeInt(if (picked) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<Info> {
                override fun createFromParcel(parcel: Parcel): Info {
                    val id = parcel.readString()!!
                    val sender = UserDto.CREATOR.createFromParcel(parcel)
                    val point = parcel.readInt()
                    // The non-null cast fails if the slot holds null or any type other than Date.
                    val startTime = parcel.readSerializable() as Date
                    val endTime = parcel.readSerializable() as Date
                    // Any non-zero int reads as true, so 1 from the writer gives true and 0 gives
                    // false.
                    val picked = parcel.readInt() != 0
                    return Info(
                        id,
                        sender,
                        point,
                        startTime,
                        endTime,
                        picked
                    )
                }

                override fun newArray(size: Int): Array<Info?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // message first, then info. createFromParcel below reads the same two slices in that
            // order.
            message.writeToParcel(parcel, flags)
            info.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<RedEnvelope> {
            override fun createFromParcel(parcel: Parcel): RedEnvelope {
                return RedEnvelope(
                    Message.createFromParcel(parcel),
                    Info.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<RedEnvelope?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The status is a raw int that this class neither checks nor maps. The parcel form is that
     * single int.
     */
    data class CameraStatus(
        @SerializedName("camera_status")
        val cameraStatus: Int
    ) : Message(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(cameraStatus)
        }

        companion object CREATOR : Parcelable.Creator<CameraStatus> {
            override fun createFromParcel(parcel: Parcel): CameraStatus {
                return CameraStatus(parcel.readInt())
            }

            override fun newArray(size: Int): Array<CameraStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The parcel form is one int: 1 when backgrounding, 0 otherwise.
     */
    data class DjInBackground(
        @SerializedName("is_backgrounding")
        val isBackgrounding: Boolean
    ) : Message(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isBackgrounding) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<DjInBackground> {
            override fun createFromParcel(parcel: Parcel): DjInBackground {
                // Any non-zero value is read as true.
                return DjInBackground(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DjInBackground?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Not a Message subtype, though the VoteInfo it wraps is. The parcel form is VoteInfo's alone.
     */
    data class VoteInfoWrapper(
        @SerializedName("vote_info")
        val voteInfo: VoteInfo
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            voteInfo.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<VoteInfoWrapper> {
            override fun createFromParcel(parcel: Parcel): VoteInfoWrapper {
                return VoteInfoWrapper(VoteInfo.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<VoteInfoWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * options is a required list and endAt a Date. The parcel form carries the option count, and
     * the Date is stored through Java serialization.
     */
    data class VoteInfo(
        @SerializedName("id")
        val id: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("status")
        val status: Int,
        @SerializedName("options")
        val options: List<Option>,
        @SerializedName("ended_at")
        val endAt: Date
    ) : Message(), Parcelable {
        /**
         * Only imageUrl is nullable. It needs no flag because Parcel strings can carry null
         * themselves.
         */
        data class Option(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("count")
            val count: Int,
            @SerializedName("image_url")
            val imageUrl: String?
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
                parcel.writeInt(count)
                // writeString accepts null, and readString in the creator returns it as null.
                parcel.writeString(imageUrl)
            }

            companion object CREATOR : Parcelable.Creator<Option> {
                override fun createFromParcel(parcel: Parcel): Option {
                    // The two ids and names are unwrapped, so a null in those slots would throw.
                    // The writer never stores null there.
                    return Option(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Option?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(title)
            parcel.writeInt(status)
            // Layout is id, title, status, option count, each option, then endAt.
            parcel.writeInt(options.size)
            options.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeSerializable(endAt)
        }

        companion object CREATOR : Parcelable.Creator<VoteInfo> {
            override fun createFromParcel(parcel: Parcel): VoteInfo {
                val id = parcel.readString()!!
                val title = parcel.readString()!!
                val status = parcel.readInt()
                // The count read here sets how many Option slices are consumed before the Date. A
                // wrong count would misread everything after it.
                val optionSize = parcel.readInt()
                val options = mutableListOf<Option>().apply {
                    repeat(optionSize) {
                        add(Option.createFromParcel(parcel))
                    }
                }
                // Fails if the slot holds null or anything other than a Date.
                val endAt = parcel.readSerializable() as Date
                return VoteInfo(
                    id,
                    title,
                    status,
                    options,
                    endAt
                )
            }

            override fun newArray(size: Int): Array<VoteInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Not a Message subtype. Four required strings are written in a fixed order, then the
     * position.
     */
    data class StickerInfo(
        @SerializedName("id")
        val id: String,
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("color")
        val color: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("pos")
        val position: Position
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // All four values are plain strings, so swapping two writes without swapping the reads
            // would still run but silently put the values in the wrong fields.
            parcel.writeString(id)
            parcel.writeString(imageUrl)
            parcel.writeString(color)
            parcel.writeString(content)
            position.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<StickerInfo> {
            override fun createFromParcel(parcel: Parcel): StickerInfo {
                // Reads id, imageUrl, color, content, then the Position, matching the write order.
                return StickerInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    Position.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<StickerInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The sticker may be absent, so the parcel form is a flag followed by the sticker only when
     * present.
     */
    data class StickerInfoWrapper(
        @SerializedName("sticker_info")
        val stickerInfo: StickerInfo?
    ) : Message(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (stickerInfo == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                stickerInfo.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<StickerInfoWrapper> {
            override fun createFromParcel(parcel: Parcel): StickerInfoWrapper {
                // A flag of 0 yields null. Any other value means a full StickerInfo follows.
                val stickerInfo = if (parcel.readInt() == 0) {
                    null
                } else {
                    StickerInfo.createFromParcel(parcel)
                }
                return StickerInfoWrapper(stickerInfo)
            }

            override fun newArray(size: Int): Array<StickerInfoWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class GameInfo(
        val gameInfo: GameInfoDto
    ) : Message()

    /**
     * Wraps SoundInfo, which holds only a user. The parcel form of both layers is the UserDto's
     * form alone.
     */
    data class GroupCallSpeakInfo(
        @SerializedName("sound_info")
        val soundInfo: SoundInfo
    ) : Message(), Parcelable {
        data class SoundInfo(
            @SerializedName("user")
            val user: UserDto
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Delegates fully, so SoundInfo adds no bytes of its own around the user.
                user.writeToParcel(parcel, flags)
            }

            companion object CREATOR : Parcelable.Creator<SoundInfo> {
                override fun createFromParcel(parcel: Parcel): SoundInfo {
                    return SoundInfo(UserDto.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<SoundInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // No header is written, so GroupCallSpeakInfo, SoundInfo and UserDto share one parcel
            // layout.
            soundInfo.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<GroupCallSpeakInfo> {
            override fun createFromParcel(parcel: Parcel): GroupCallSpeakInfo {
                return GroupCallSpeakInfo(SoundInfo.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<GroupCallSpeakInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
