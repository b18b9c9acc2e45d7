/*
 * Turns each chat message of a live room into a row for the room's message list. Factory.create
 * chooses a row type per Message subtype, filling in string keys, colours and, for gift messages,
 * the gift looked up in the repository. Each row is a data class that reports through isSameItem
 * when it stands for the same entry as another row of its type. The extension properties at the
 * end give some fields a second name.
 */
package com.privolor.waveradio.live.view.message

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import app.bindingadapters.DiffItem
import app.display.model.GiftRepository
import com.privolor.waveradio.dto.FollowRequestType
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.EventGiftMessage
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.MessageParam
import com.privolor.waveradio.dto.gift.RichI18NDto
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.pubnub.ColorInfo
import com.privolor.waveradio.dto.pubnub.EnterLive
import com.privolor.waveradio.dto.pubnub.LiveComment
import com.privolor.waveradio.dto.user.UserBadge

/**
 * createTime defaults to 0. Only the two gift rows built from Message.Gift pass the message's
 * createTime, so every other row reports 0.
 */
sealed class LiveMessageItem<T: LiveMessageItem<T>>(val createTime: Long = 0L): DiffItem<T> {
    companion object Factory {
        /**
         * Messages of any other subtype become EmptyItem. myId and streamerId reach only
         * CommentItem. A null giftRepository leaves the gift rows with a null gift.
         */
        fun create(message: Message, myId: String, streamerId: String, giftRepository: GiftRepository?): LiveMessageItem<*> = when(message) {
            is Message.LiveComment -> {
                println(">>>> message type ${message.liveComment.type} ${message.liveComment.i18NDto}")
                // A live comment whose type isSupportType rejects is not dropped. It becomes a
                // helper row with the key "livecomment_forceupdate_content".
                if (message.liveComment.isSupportType().not()) {
                    WaveHelperItem(
                        Message.WaveHelper("livecomment_forceupdate_content")
                    )
                } else {
                    // fromValue turns codes 2, 4 and 5 into Gift, Pet and Cards, and every other
                    // code into null. Only Gift and Pet take the simple gift row. For example,
                    // code 5 gives Cards and code 7 gives null, and both end up as a CommentItem.
                    val type = ItemType.fromValue(message.liveComment.type)
                    if (type == ItemType.Pet || type == ItemType.Gift) {
                        message.liveComment.message
                        // The comment's rich text, background list, colour, opacity, images and
                        // border are copied across as they are. type keeps whether the comment was
                        // Gift or Pet.
                        GiftMsgSimpleItem(
                            richI18NDto = message.liveComment.i18NDto,
                            background = message.liveComment.background,
                            backgroundColor = message.liveComment.backgroundColor,
                            backgroundOpacity = message.liveComment.backgroundOpacity,
                            suffixImageUrl = message.liveComment.suffixImageUrl,
                            type = type,
                            prefixImageUrl = message.liveComment.prefixImageUrl,
                            border = message.liveComment.border
                        )
                    } else {
                        CommentItem(
                            comment = message.liveComment,
                            streamerId = streamerId,
                            myId = myId
                        )
                    }
                }
            }
            is Message.EnterLive -> {
                // The key is chosen in order. With no sender name it is the not-logged-in key.
                // With a name but no animation URL it is the plain key. With both it is the "_2"
                // key. Null and empty count alike here, so a null enterLive takes the first key.
                val contentI18nKey = if (TextUtils.isEmpty(message.enterLive?.userDto?.name)) {
                    "live_room_hint_userin_notlogin"
                } else if (TextUtils.isEmpty(message.enterLive?.animation?.url)) {
                    "live_room_hint_userin"
                } else {
                    "live_room_hint_userin_2"
                }

                // When enterLive is null, the user, badges and animation are all null in the row.
                NotificationMsgItem(
                    userDto = message.enterLive?.userDto,
                    contentI18nKey = contentI18nKey,
                    contentColor = 2131100718,
                    royalBadge = message.enterLive?.royalBadge,
                    userBadges = message.enterLive?.userBadges,
                    animation = message.enterLive?.animation
                )
            }
            is Message.FollowBy -> NotificationMsgItem(
                userDto = message.user,
                contentI18nKey = "live_room_hint_newfans",
                contentColor = 2131099935
            )
            is Message.Announcement -> AnnouncementItem(message)
            is Message.ShareLive -> NotificationMsgItem(
                userDto = message.user,
                contentI18nKey = "live_room_hint_share",
                contentColor = 2131100707
            )
            is Message.Gift -> {
                // The repository's gift is copied with this message's own suffix and prefix
                // images. When the repository is null or does not know the id, gift is null and
                // the row is still built.
                val gift = giftRepository?.getGift(message.giftMessage.giftId)?.copy(messageSuffixIcon = message.giftMessage.suffixImageUrl, prefixImageUrl = message.giftMessage.prefixImageUrl)
                // Gift ids containing "x20" get the large layout
                if (message.giftMessage.giftId.contains("x20")) {
                    LargeGiftMsgItem(
                        gift = gift,
                        eventGiftMessage = message.eventGiftMessage,
                        i18NDto = (message.giftMessage.message),
                        userInfo = message.giftMessage.sender,
                        _time = message.createTime)
                } else {
                    GiftMsgWithEndDrawableItem(
                        gift = gift,
                        _time = message.createTime,
                        i18NDto = message.giftMessage.message,
                        userInfo = message.giftMessage.sender,
                        eventGiftMessage = message.eventGiftMessage)
                }
            }
            is Message.FollowRequest -> FollowRequestItem(message.user, message.messageType)
            is Message.ShareRequest -> ShareRequestItem(message.user)
            is Message.WaveHelper -> WaveHelperItem(message)
            is Message.Promotions -> {
                // Each promotion action gives three keys: title, description and button. The when
                // has no else branch, so a new ButtonAction value needs its own triple here before
                // this compiles.
                val (titleKey, descKey, btnKey) = when(message.type) {
                    ButtonMessageDelegate.ButtonAction.IAP -> Triple(
                        "iap_promotion_title",
                        "iap_promotion_subtitle",
                        "iap_promotion_popup_buy"
                    )
                    ButtonMessageDelegate.ButtonAction.GAME -> Triple(
                        "game_automessage_title",
                        "game_automessage_content",
                        "btn_ok"
                    )
                }
                PromotionsItem(type = message.type, titleKey = titleKey, descKey = descKey, btnKey = btnKey)
            }
            is Message.RedEnvelope -> {
                // A red envelope reuses the simple gift row typed Gift, with no plain colour,
                // opacity, prefix image or border. Its suffix URL string goes through Uri.parse.
                GiftMsgSimpleItem(
                    richI18NDto = message.message.sendMsg,
                    background = message.message.background,
                    backgroundColor = null,
                    backgroundOpacity = null,
                    suffixImageUrl = Uri.parse(message.message.suffixImageUrl),
                    type = ItemType.Gift,
                    prefixImageUrl = null,
                    border = null
                )
            }
            is Message.PetCommentMessage -> {
                // A pet comment takes the same shape as a red envelope, but is typed Pet.
                GiftMsgSimpleItem(
                    richI18NDto = message.message.sendMsg,
                    background = message.message.background,
                    backgroundColor = null,
                    backgroundOpacity = null,
                    suffixImageUrl = Uri.parse(message.message.suffixImageUrl),
                    type = ItemType.Pet,
                    prefixImageUrl = null,
                    border = null
                )
            }
            is Message.LiveRoomAdmin -> {
                // The admin row leaves contentI18nKey empty and carries the token's own key and
                // params instead.
                NotificationMsgItem(
                    userDto = message.adminInfo.user,
                    contentI18nKey = "",
                    contentColor = (message.msg.i18nToken.params?.let {
                        // The colour comes from the first param's colour string. It is 0 when
                        // params is null or empty. Color.parseColor throws
                        // IllegalArgumentException on a string it cannot parse.
                        if (it.isNotEmpty()) Color.parseColor(it[0].color) else null
                    } ?: 0),
                    i18nKey = message.msg.i18nToken.key,
                    params = message.msg.i18nToken.params
                )
            }
            else -> EmptyItem
        }
    }
    /**
     * value is not the code that fromValue reads. Gift has value 0 but comes from code 2, Pet has
     * value 1 but comes from code 4, and only Cards matches at 5.
     */
    enum class ItemType(val value: Int) {
        Gift (0),
        Pet (1),
        Cards (5);

        companion object {
            // Maps the live comment type code to an item type
            fun fromValue(type: Int) = when (type) {
                0 -> null
                1 -> null
                2 -> Gift
                3 -> null
                4 -> Pet
                5 -> Cards
                6 -> null
                7 -> null
                8 -> null
                else -> null
            }
        }
    }
    /**
     * EmptyItem is the fallback row for messages create does not handle. It carries no data.
     */
    object EmptyItem : LiveMessageItem<EmptyItem>() {
    }
    /**
     * Two comment rows are the same item only when all three fields are equal, by data class
     * equality.
     */
    data class CommentItem(val comment: LiveComment, val streamerId: String, val myId: String) : LiveMessageItem<CommentItem>() {
        override fun isSameItem(item: CommentItem): Boolean {
            return this == item
        }

    }
    data class NotificationMsgItem(
        val userDto: UserDto?,
        val contentI18nKey: String,
        val contentColor: Int,
        val royalBadge: UserBadge? = null,
        val userBadges: List<UserBadge>? = null,
        val animation: EnterLive.Animation? = null,
        val i18nKey: String = "",
        val params: List<MessageParam>? = null
    ) : LiveMessageItem<NotificationMsgItem>() {
        /**
         * Notification rows match on the user's name alone. So an enter row and a follow row for
         * one name count as the same item, and so do two rows whose names are both null.
         */
        override fun isSameItem(item: NotificationMsgItem): Boolean {
            return this.userDto?.name == item.userDto?.name
        }
    }
    data class ShareRequestItem(val userDto: UserDto): LiveMessageItem<ShareRequestItem>() {
        override fun isSameItem(item: ShareRequestItem): Boolean {
            // Share requests from users with the same name are treated as the same row.
            return userDto.name == item.userDto.name
        }
    }
    data class WaveHelperItem(val waveHelper: Message.WaveHelper): LiveMessageItem<WaveHelperItem>()
    /**
     * A follow request matches only when both the name and the request type agree.
     */
    data class FollowRequestItem(val userDto: UserDto, val messageType: FollowRequestType): LiveMessageItem<FollowRequestItem>() {
        override fun isSameItem(item: FollowRequestItem): Boolean {
            return userDto.name == item.userDto.name && messageType == item.messageType
        }
    }
    /**
     * Equality covers _time, so the same gift sent again by the same sender at another time is a
     * different row.
     */
    data class GiftMsgWithEndDrawableItem(val gift: Gift?, val _time: Long, val i18NDto: RichI18NDto?, val userInfo: UserInfo?, val eventGiftMessage: EventGiftMessage?) : LiveMessageItem<GiftMsgWithEndDrawableItem>(_time)  {
        override fun isSameItem(item: GiftMsgWithEndDrawableItem): Boolean {
            return this == item
        }

    }
    /**
     * Every field takes part in matching, including the background, border and image URIs.
     */
    data class GiftMsgSimpleItem(val richI18NDto: RichI18NDto?, val background: List<ColorInfo>?, val backgroundColor: String?, val backgroundOpacity: Float?, val suffixImageUrl: Uri?, val type: ItemType?, val prefixImageUrl: Uri?, val border: List<ColorInfo>?) : LiveMessageItem<GiftMsgSimpleItem>() {
        override fun isSameItem(item: GiftMsgSimpleItem): Boolean {
            return this == item
        }

    }
    data class AnnouncementItem(val announcement: Message.Announcement): LiveMessageItem<AnnouncementItem>()
    /**
     * As with the end-drawable row, _time is part of equality, so repeated sends stay separate
     * rows.
     */
    data class LargeGiftMsgItem(val gift: Gift?, val eventGiftMessage: EventGiftMessage?, val i18NDto: RichI18NDto?, val userInfo: UserInfo?, val _time: Long) : LiveMessageItem<LargeGiftMsgItem>(_time) {
        override fun isSameItem(item: LargeGiftMsgItem): Boolean {
            return this == item
        }

    }
    data class PromotionsItem(val type: ButtonMessageDelegate.ButtonAction, val titleKey: String, val descKey: String, val btnKey: String) : LiveMessageItem<PromotionsItem>()
}

// The names the row holders read these fields by.
val LiveMessageItem.WaveHelperItem.message: Message.WaveHelper get() = waveHelper
val LiveMessageItem.GiftMsgWithEndDrawableItem.richI18NDto: RichI18NDto? get() = i18NDto
val LiveMessageItem.LargeGiftMsgItem.richI18NDto: RichI18NDto? get() = i18NDto
/**
 * These suffixed names return the class's own properties unchanged. Renaming a property means
 * updating its alias here.
 */
val LiveMessageItem.GiftMsgSimpleItem.background2: List<ColorInfo>? get() = background
val LiveMessageItem.GiftMsgSimpleItem.suffixImageUrl2: Uri? get() = suffixImageUrl
val LiveMessageItem.GiftMsgSimpleItem.prefixImageUrl2: Uri? get() = prefixImageUrl
val LiveMessageItem.GiftMsgSimpleItem.type2: LiveMessageItem.ItemType? get() = type
