/*
 * Maps the type code of an incoming JSON message to a decoder that builds the matching Message.
 * Gson links each code to its constant through the SerializedName values. getResult then takes the
 * same JsonObject and a Gson JsonDeserializationContext, which it uses to read nested values. A
 * constant does one of three things: it pulls one named field out of the object, reads the whole
 * object as a Message subtype, or, for gifts, combines several fields into one Message. Constants
 * share no state, and gift messages are stamped with the local clock at decode time.
 */
package app.pubsub

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.gift.ComboMessage
import com.privolor.waveradio.dto.gift.EventGiftMessage
import com.privolor.waveradio.dto.gift.EventRankMessage
import com.privolor.waveradio.dto.gift.GiftMessage
import com.privolor.waveradio.dto.gift.LegacyGiftMessage
import com.privolor.waveradio.dto.gift.MultiNumMessage

/**
 * Codes run from 0 to 36, plus 44, with no constant for 6, 18 or 37 to 43. A new type needs a new
 * constant with its own code and its own getResult body.
 */
enum class MessageType{

    @SerializedName("0")
    DUMMY {
        // DUMMY returns an error message without reading the object, so code "0" never fails to
        // decode.
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) = Message.Error("Unknown ChatMessage")
    },
    @SerializedName("1")
    LIVE {
        // The !! throws a NullPointerException when the deserialized value is null, so a message
        // without usable data fails here instead of producing an empty Live. The same holds for
        // every constant that uses !!.
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) = Message.Live(context.deserialize(jsonObject["live"])!!)
    },
    @SerializedName("2")
    COMMENT_OLD {
        // COMMENT_OLD (2), COMMENT (11) and RED_ENVELOPE_RESULT (21) all read "comment" into
        // LiveComment, so consumers cannot tell them apart by result type.
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.LiveComment(context.deserialize(jsonObject["comment"])!!)
    },
    @SerializedName("3")
    ENTER_LIVE {
        // ENTER_LIVE, FOLLOW_BY, SHARE_LIVE and the two group events pass the deserialized value
        // straight to the constructor, with no null assertion.
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) = Message.EnterLive(context.deserialize(jsonObject["info"]))
    },
    @SerializedName("4")
    FOLLOW_BY {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) = Message.FollowBy(context.deserialize(jsonObject["user"]))

    },
    @SerializedName("5")
    SHARE_LIVE {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) = Message.ShareLive(context.deserialize(jsonObject["user"]))
    },
    @SerializedName("7")
    CHAT_MESSAGE {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.ChatMessage(context.deserialize(jsonObject["chat_message"])!!)
    },
    @SerializedName("8")
    EVENT_GIFT {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext): Message {
            // The same giftMsg element is read twice, once into EventGiftMessage and once into
            // LegacyGiftMessage, so each type takes its own fields from one JSON object. Only the
            // legacy gift is asserted non-null; the event, rank and combo parts may be null.
            val eventGiftMsg: EventGiftMessage? = context.deserialize(jsonObject["giftMsg"])
            val giftMsg: LegacyGiftMessage? = context.deserialize(jsonObject["giftMsg"])
            val eventMsg: EventRankMessage? = context.deserialize(jsonObject["eventMsg"])
            val comboMsg: ComboMessage? = context.deserialize(jsonObject["comboMsg"])
            // createTime comes from the local clock at decode time, not from the payload.
            // multiNumMessage stays null here; only NEW_COMBO_MESSAGE (22) fills it for
            // LegacyGift.
            return Message.LegacyGift(giftMessage = giftMsg!!, eventGiftMessage = eventGiftMsg, eventRankMessage = eventMsg, comboMessage = comboMsg, multiNumMessage = null, createTime = System.currentTimeMillis())
        }
    },
    @SerializedName("9")
    EVENT_LEAVE_GROUP {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) = Message.LeaveGroup(context.deserialize(jsonObject["user_id"]), context.deserialize(jsonObject["live"]))
    },
    @SerializedName("10")
    EVENT_ENTER_GROUP {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) = Message.JoinGroup(context.deserialize(jsonObject["user_id"]), context.deserialize(jsonObject["live"]))
    },
    @SerializedName("11")
    COMMENT {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
            Message.LiveComment(context.deserialize(jsonObject["comment"])!!)
    },
    @SerializedName("12")
    EVENT_GIFT_NEW {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext): Message {
            // This format uses snake_case keys (gift_msg, event_msg, combo_msg) where codes 8 and
            // 22 use camelCase. It builds Message.Gift, which takes no multiNumMessage, and it
            // again reads gift_msg into two types.
            val priceTye: EventGiftMessage? = context.deserialize(jsonObject["gift_msg"])
            val giftMsg: GiftMessage? = context.deserialize(jsonObject["gift_msg"])
            val eventMsg: EventRankMessage? = context.deserialize(jsonObject["event_msg"])
            val comboMsg: ComboMessage? = context.deserialize(jsonObject["combo_msg"])
            return Message.Gift(giftMessage = giftMsg!!, eventGiftMessage = priceTye, eventRankMessage = eventMsg, comboMessage = comboMsg, createTime = System.currentTimeMillis())
        }
    },
    @SerializedName("13")
    EVENT_BULLET_MESSAGE {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.BulletMessage>(jsonObject["bullet_message"])
    },
    @SerializedName("14")
    EVENT_RED_ENVELOPE {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.RedEnvelope>(jsonObject)
    },
    @SerializedName("15")
    EVENT_LIVE_ROOM_ADMIN {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.LiveRoomAdmin>(jsonObject)
    },
    @SerializedName("16")
    EVENT_LIVE_ROOM_GROUP_CALL_SPEAKING {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.GroupCallSpeakInfo>(jsonObject)
    },
    @SerializedName("17")
    EVENT_LIVE_NEWBIE_MISSION {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.CaldeNoInfo>(jsonObject)
    },
    @SerializedName("19")
    EVENT_LIVE_VOTE_INFO {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.VoteInfoWrapper>(jsonObject).voteInfo
    },
    @SerializedName("20")
    CHAT_SYSTEM_MESSAGE {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.ChatSystemMessage>(jsonObject)
    },
    @SerializedName("21")
    RED_ENVELOPE_RESULT {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.LiveComment(context.deserialize(jsonObject["comment"])!!)
    },
    @SerializedName("22")
    NEW_COMBO_MESSAGE {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) : Message{
            // Same as EVENT_GIFT (8), with the same camelCase keys, plus multiNumMsg. Both produce
            // LegacyGift, so a change to one field read here usually needs the same change in code
            // 8.
            val eventGiftMsg: EventGiftMessage? = context.deserialize(jsonObject["giftMsg"])
            val giftMsg: LegacyGiftMessage? = context.deserialize(jsonObject["giftMsg"])
            val eventMsg: EventRankMessage? = context.deserialize(jsonObject["eventMsg"])
            val comboMsg: ComboMessage? = context.deserialize(jsonObject["comboMsg"])
            val multiNumMessage: MultiNumMessage? = context.deserialize(jsonObject["multiNumMsg"])
            return Message.LegacyGift(giftMessage = giftMsg!!, eventGiftMessage = eventGiftMsg, eventRankMessage = eventMsg, comboMessage = comboMsg, multiNumMessage = multiNumMessage, createTime = System.currentTimeMillis())
        }
    },
    @SerializedName("23")
    RED_BLUE_GAME {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.GameInfo(context.deserialize(jsonObject["redblue"])!!)
    },
    @SerializedName("24")
    EVENT_LIVE_STICKER {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.StickerInfoWrapper>(jsonObject)
    },
    @SerializedName("25")
    CAMERA_STATUS {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.CameraStatus>(jsonObject)
    },
    @SerializedName("26")
    DJ_IN_BACKGROUND {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                context.deserialize<Message.DjInBackground>(jsonObject)
    },
    @SerializedName("27")
    RACING_GAME {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.GameInfo(context.deserialize(jsonObject["racing"])!!)
    },
    @SerializedName("28")
    DELETE_CIRCLE_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.DeleteCircleMsg(context.deserialize(jsonObject["message_id"])!!)
    },
    @SerializedName("29")
    CIRCLE_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.ChatMessage(context.deserialize(jsonObject["circle_message"])!!)
    },
    @SerializedName("30")
    //pet feed
    PET_FEED_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.PetMessage(this, context.deserialize(jsonObject["pet"])!!)
    },
    @SerializedName("31")
    //pet level up
    PET_LEVEL_UP_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.PetMessage(this, context.deserialize(jsonObject["pet"])!!)
    },
    @SerializedName("32")
    //pet background
    PET_BACKGROUND_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.MitaLiaMessage(context.deserialize(jsonObject["pet_background_url"])!!)
    },
    @SerializedName("33")
    //pet message
    PET_COMMENT_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
                Message.PetCommentMessage(context.deserialize(jsonObject["feed_msg"])!!)
    },
    @SerializedName("34")
    //pet update info
    PET_UPDATE_INFO_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
            Message.PetMessage(this, context.deserialize(jsonObject["pet"])!!)
    },
    @SerializedName("35")
    //pet accessory comment
    PET_ACCESSORY_COMMENT_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
            Message.PetCommentMessage(context.deserialize(jsonObject["pet_msg"])!!)
    },
    @SerializedName("36")
    //like count
    LIKE_COUNT_MSG {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
            Message.LikeCountMessage(context.deserialize(jsonObject["like_count"])!!)
    },

    @SerializedName("44")
    GLOBAL_ANNOUNCEMENT {
        override fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) =
            context.deserialize<Message.GlobalAnnouncementMessage>(jsonObject["globalAnnouncementMsg"]) as Message
    };
    /**
     * Each constant overrides this method. Implementations that use !! throw when a required field
     * deserializes to null, so callers see those decode failures as exceptions rather than as a
     * Message.Error.
     */
    abstract fun getResult(jsonObject: JsonObject, context: JsonDeserializationContext) : Message
}
