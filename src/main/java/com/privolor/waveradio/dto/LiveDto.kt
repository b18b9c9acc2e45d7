/*
 * Models one live broadcast as the server returns it, covering viewer counts, stream URLs, the
 * streamer, gift queues, mode and room settings, and moves it between Android components through a
 * hand-written Parcelable. Gson fills the constructor fields by their serialized names, and a few
 * computed members derive a numeric id, a background URL and the stream's duration.
 * Creator.createFromParcel and writeToParcel share one positional layout: fields in declaration
 * order, each nullable object or list preceded by an int flag (0 absent, 1 present), and each list
 * preceded by its size. If a field is added, removed or reordered in only one of those methods,
 * every later field reads the wrong bytes.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.net.toUri
import app.bindingadapters.DiffItem
import app.bindingadapters.DigestHelper
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.event.LiveEvent
import com.privolor.waveradio.dto.gift.ComboGift
import com.privolor.waveradio.dto.gift.FullScreenGiftInfo
import com.privolor.waveradio.dto.gift.GiftAtmosphereOrder
import com.privolor.waveradio.dto.gift.GiftCount
import com.privolor.waveradio.dto.gift.GiftCountWithEndTime
import com.privolor.waveradio.dto.groupcall.GroupCall
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.dto.live.BulletMessageTypeInfo
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.dto.live.FrameInfo
import com.privolor.waveradio.dto.live.MultiNumUserGifts
import com.privolor.waveradio.dto.live.admin.AudienceInfo
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import com.privolor.waveradio.dto.newbie_mission.CaldeNo
import java.math.BigInteger
import java.util.Date
import kotlin.math.abs
import kotlinx.parcelize.parcelableCreator

/**
 * As a data class, equals and hashCode cover every constructor property, including nested lists
 * and objects; the computed itemId, streamingDuration and isVideoMode do not take part. Properties
 * with defaults may be left out by Kotlin callers, but the parcel still carries every one of them.
 */
data class LiveDto(
    @SerializedName("all_viewer_count")
    val allViewerCount: Int,
    @SerializedName("background_image_info")
    val backgroundImageInfo: ImageInfo?,
    @SerializedName("created_at")
    val createdAt: Date,
    @SerializedName("end_reason")
    val endReason: Int,
    @SerializedName("ended_at")
    val endAt: Date?,
    @SerializedName("expired_at")
    val expiredAt: Date?,
    @SerializedName("id")
    val id: String,
    @SerializedName("likes")
    val likes: Int,
    @SerializedName("mic_status")
    val micStatus: Int,
    @SerializedName("camera_status")
    val cameraStatus: Int,
    @SerializedName("is_backgrounding")
    val djInBackground: Boolean,
    @SerializedName("msg_channel")
    val msgChannel: String,
    @SerializedName("msg_provider")
    val msgProvider: Int,
    @SerializedName("msg_provider_v2")
    val msgProviderV2: Int,
    @SerializedName("now_viewer_count")
    val nowViewerCount: Int,
    @SerializedName("pull_urls")
    val pullUrlList: List<StreamUrlDto>,
    @SerializedName("push_url")
    val pushUrl: StreamUrlDto?,
    @SerializedName("status")
    val status: Int,
    @SerializedName("streamer")
    val streamer: UserDto,
    @SerializedName("title")
    val title: String,
    @SerializedName("updated_at")
    val updatedAt: Date,
    @SerializedName("diff_followers_count")
    val diffFollowerCount: Int,
    @SerializedName("category_info")
    val category: Category?,
    @SerializedName("like_count")
    val likeCount: Long,
    @SerializedName("gift_animations")
    val giftAnimations: List<GiftCount>?,
    @SerializedName("gift_display_order")
    val giftDisplayOrder: List<GiftCountWithEndTime>?,
    @SerializedName("gift_full_screen_order")
    val giftFullScreenOrder: List<FullScreenGiftInfo>?,
    @SerializedName("gift_atmosphere_order")
    val giftAtmosphereOrder: GiftAtmosphereOrder?,
    @SerializedName("gift_combo")
    val combos: List<ComboGift>,
    @SerializedName("gift_order")
    val giftOrder: List<String>?,
    @SerializedName("events")
    val events: List<LiveEvent>?,
    @SerializedName("card_frame_info")
    val cardFrameInfo: FrameInfo?,
    @SerializedName("revenue_point")
    val revenuePoint: Int,
    @SerializedName("mode")
    val liveMode: Mode,
    @SerializedName("groupcall")
    val groupCall: GroupCall?,
    @SerializedName("disable_gift")
    val disableGift: Boolean = false,
    @SerializedName("lottery_drawn")
    val lotteryDrawn: Boolean = false,
    @SerializedName("is_editors_choice")
    val editorChoice: Boolean = false,
    @SerializedName("pay_to_groupcall")
    val payToGroupcall: Boolean = false,
    @SerializedName("bullet_type_info")
    val bulletMessageTypeInfo: List<BulletMessageTypeInfo>?,
    @SerializedName("redenvelope_info")
    val redEnvelopeInfo: Message.RedEnvelope.Info?,
    @SerializedName("audience_info")
    val audienceInfo: AudienceInfo?,
    @SerializedName("newbie_mission")
    val caldeNo: CaldeNo? = null,
    @SerializedName("sticker_info")
    val stickerInfo: Message.StickerInfo?,
    @SerializedName("vote_info")
    val voteInfo: Message.VoteInfo?,
    @SerializedName("enable_welcome_mode")
    val enableWelcomeMode: Boolean,
    @SerializedName("multi_num_gifts")
    val multiNumGifts: List<MultiNumUserGifts>?,
    @SerializedName("pay_room_point")
    val payRoomPoint: Int,
    @SerializedName("is_private_room")
    val isPrivateRoom: Boolean,
    @SerializedName("streamer_hour_rank")
    val streamerHourRank: Int,
    @SerializedName("client_info")
    val clientInfo: ClientInfo?,
    @SerializedName("theme_id")
    val themeId: String,
    @SerializedName("discount_info")
    val discountInfo: LiveDiscountInfo?,
    @SerializedName("wishlist_gifts")
    val wishlistGifts: List<WishlistGiftDetail>? = null,
) : DiffItem<LiveDto>, Parcelable {
    // Turns the string id into a Long: the bytes of DigestHelper.sha256(id) become a
    // two's-complement BigInteger, toLong keeps only its lowest 64 bits, and abs is applied. Equal
    // ids always give equal values, but two different ids can map to the same number. The value is
    // recomputed on every access.
    val itemId: Long
        get() = abs(BigInteger(DigestHelper.sha256(id).toByteArray()).toLong())

    // Returns whatever backgroundImageInfo.highOrDefault() gives, or Uri.EMPTY when
    // backgroundImageInfo is null, so callers get a Uri rather than null.
    fun backgroundImageUrl(): Uri = backgroundImageInfo?.highOrDefault() ?: Uri.EMPTY

    // End reason 6 measures up to the expiry time instead of the end time
    val streamingDuration: Long
        get() = when (endReason) {
            // Example: createdAt at 1,000 ms and expiredAt at 61,000 ms with endReason 6 give
            // 60,000 ms. If the chosen end timestamp is null, the let is skipped and the result is
            // 0. The difference is not clamped, so an end earlier than createdAt gives a negative
            // value.
            6 -> expiredAt?.time
            else -> endAt?.time
        }?.let { it - createdAt.time } ?: 0

    // Only Mode.Video gives true; every other Mode value gives false.
    val isVideoMode: Boolean get() = liveMode == Mode.Video

    // Rebuilds a LiveDto by reading the parcel in exactly the order writeToParcel writes it. Every
    // field goes into a local first, and the primary constructor is called once at the end.
    class Creator : Parcelable.Creator<LiveDto> {
        override fun createFromParcel(parcel: Parcel): LiveDto {
            val allViewerCount = parcel.readInt()
            // A flag of 0 means null was written and nothing else follows; otherwise an ImageInfo
            // follows, read through the creator that parcelableCreator looks up.
            val backgroundImageInfo = if (parcel.readInt() == 0) null else parcelableCreator<ImageInfo>().createFromParcel(parcel)
            // Dates travel as Serializable. createdAt and updatedAt are cast as non-null because
            // they are always written, while endAt and expiredAt use a nullable cast because
            // writeSerializable may have written null.
            val createdAt = parcel.readSerializable() as Date
            val endReason = parcel.readInt()
            val endAt = parcel.readSerializable() as Date?
            val expiredAt = parcel.readSerializable() as Date?
            val id = parcel.readString()!!
            val likes = parcel.readInt()
            val micStatus = parcel.readInt()
            val cameraStatus = parcel.readInt()
            // Booleans travel as ints: any non-zero value reads as true, matching the 1 or 0 that
            // writeToParcel writes.
            val djInBackground = parcel.readInt() != 0
            // readString returns null only when null was written; the !! relies on these strings
            // being non-null on the write side, as their declared types require.
            val msgChannel = parcel.readString()!!
            val msgProvider = parcel.readInt()
            val msgProviderV2 = parcel.readInt()
            val nowViewerCount = parcel.readInt()
            // A non-nullable list has no presence flag, only a size followed by that many
            // elements; a size of 0 gives an empty list.
            val pullUrlCount = parcel.readInt()
            val pullUrlList = ArrayList<StreamUrlDto>(pullUrlCount)
            for (i in 0 until pullUrlCount) {
                pullUrlList.add(StreamUrlDto.CREATOR.createFromParcel(parcel))
            }
            val pushUrl = if (parcel.readInt() == 0) null else StreamUrlDto.CREATOR.createFromParcel(parcel)
            val status = parcel.readInt()
            val streamer = UserDto.CREATOR.createFromParcel(parcel)
            val title = parcel.readString()!!
            val updatedAt = parcel.readSerializable() as Date
            val diffFollowerCount = parcel.readInt()
            val category = if (parcel.readInt() == 0) null else parcelableCreator<Category>().createFromParcel(parcel)
            val likeCount = parcel.readLong()
            // A nullable list carries two ints, the presence flag and then the size, before its
            // elements, so null and empty stay distinct after a round trip.
            val giftAnimations = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<GiftCount>(count)
                for (i in 0 until count) {
                    list.add(GiftCount.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val giftDisplayOrder = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<GiftCountWithEndTime>(count)
                for (i in 0 until count) {
                    list.add(GiftCountWithEndTime.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val giftFullScreenOrder = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<FullScreenGiftInfo>(count)
                for (i in 0 until count) {
                    list.add(parcelableCreator<FullScreenGiftInfo>().createFromParcel(parcel))
                }
                list
            }
            val giftAtmosphereOrder =
                if (parcel.readInt() == 0) null else GiftAtmosphereOrder.CREATOR.createFromParcel(parcel)
            // combos is non-nullable, so like pullUrlList it has only a size prefix and no
            // presence flag.
            val comboCount = parcel.readInt()
            val combos = ArrayList<ComboGift>(comboCount)
            for (i in 0 until comboCount) {
                combos.add(ComboGift.CREATOR.createFromParcel(parcel))
            }
            // giftOrder uses Parcel's own string-list format, which records null by itself, so
            // this field has no separate presence flag.
            val giftOrder = parcel.createStringArrayList()
            val events = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<LiveEvent>(count)
                for (i in 0 until count) {
                    list.add(LiveEvent.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val cardFrameInfo = if (parcel.readInt() == 0) null else FrameInfo.CREATOR.createFromParcel(parcel)
            val revenuePoint = parcel.readInt()
            // The mode travels as its enum constant name; valueOf throws IllegalArgumentException
            // if the name does not match any Mode constant.
            val liveMode = Mode.valueOf(parcel.readString()!!)
            val groupCall = if (parcel.readInt() == 0) null else GroupCall.CREATOR.createFromParcel(parcel)
            // These four flags are read in the same order they are written. Each one is a bare
            // int, so swapping two of them would not fail but would silently exchange their
            // values.
            val disableGift = parcel.readInt() != 0
            val lotteryDrawn = parcel.readInt() != 0
            val editorChoice = parcel.readInt() != 0
            val payToGroupcall = parcel.readInt() != 0
            val bulletMessageTypeInfo = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<BulletMessageTypeInfo>(count)
                for (i in 0 until count) {
                    list.add(parcelableCreator<BulletMessageTypeInfo>().createFromParcel(parcel))
                }
                list
            }
            val redEnvelopeInfo =
                if (parcel.readInt() == 0) null else Message.RedEnvelope.Info.CREATOR.createFromParcel(parcel)
            val audienceInfo = if (parcel.readInt() == 0) null else parcelableCreator<AudienceInfo>().createFromParcel(parcel)
            val caldeNo = if (parcel.readInt() == 0) null else CaldeNo.CREATOR.createFromParcel(parcel)
            val stickerInfo = if (parcel.readInt() == 0) null else Message.StickerInfo.CREATOR.createFromParcel(parcel)
            val voteInfo = if (parcel.readInt() == 0) null else Message.VoteInfo.CREATOR.createFromParcel(parcel)
            val enableWelcomeMode = parcel.readInt() != 0
            val multiNumGifts = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<MultiNumUserGifts>(count)
                for (i in 0 until count) {
                    list.add(MultiNumUserGifts.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val payRoomPoint = parcel.readInt()
            val isPrivateRoom = parcel.readInt() != 0
            val streamerHourRank = parcel.readInt()
            val clientInfo = if (parcel.readInt() == 0) null else ClientInfo.CREATOR.createFromParcel(parcel)
            val themeId = parcel.readString()!!
            val discountInfo = if (parcel.readInt() == 0) null else LiveDiscountInfo.CREATOR.createFromParcel(parcel)
            val wishlistGifts = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<WishlistGiftDetail>(count)
                for (i in 0 until count) {
                    list.add(parcelableCreator<WishlistGiftDetail>().createFromParcel(parcel))
                }
                list
            }
            // The arguments are positional, so their order must match the primary constructor's
            // parameter order, not only the parcel order. Swapping two values of the same type,
            // such as likes and micStatus, would still compile but would produce a wrong object.
            return LiveDto(
                allViewerCount, backgroundImageInfo, createdAt, endReason, endAt, expiredAt, id, likes,
                micStatus, cameraStatus, djInBackground, msgChannel, msgProvider, msgProviderV2, nowViewerCount,
                pullUrlList, pushUrl, status, streamer, title, updatedAt, diffFollowerCount, category, likeCount,
                giftAnimations, giftDisplayOrder, giftFullScreenOrder, giftAtmosphereOrder, combos, giftOrder,
                events, cardFrameInfo, revenuePoint, liveMode, groupCall, disableGift, lotteryDrawn, editorChoice,
                payToGroupcall, bulletMessageTypeInfo, redEnvelopeInfo, audienceInfo, caldeNo, stickerInfo,
                voteInfo, enableWelcomeMode, multiNumGifts, payRoomPoint, isPrivateRoom, streamerHourRank,
                clientInfo, themeId, discountInfo, wishlistGifts,
            )
        }

        override fun newArray(size: Int): Array<LiveDto?> {
            return arrayOfNulls(size)
        }
    }

    // Android finds the creator through this static CREATOR field, which @JvmField exposes
    // directly without a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveDto> = Creator()
    }

    // Inside with(parcel), this refers to the parcel, so the nested writeToParcel calls append to
    // the same parcel. Each nullable value is preceded by 1 or 0 and each list by its size, which
    // is the layout Creator.createFromParcel reads back.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(allViewerCount)
        // backgroundImageInfo is a val, so the null check smart-casts it and the direct call below
        // compiles without !!.
        if (backgroundImageInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            backgroundImageInfo.writeToParcel(this, flags)
        }
        writeSerializable(createdAt)
        writeInt(endReason)
        // writeSerializable accepts null, so endAt and expiredAt can be absent without a presence
        // flag.
        writeSerializable(endAt)
        writeSerializable(expiredAt)
        writeString(id)
        writeInt(likes)
        writeInt(micStatus)
        writeInt(cameraStatus)
        writeInt(if (djInBackground) 1 else 0)
        writeString(msgChannel)
        writeInt(msgProvider)
        writeInt(msgProviderV2)
        writeInt(nowViewerCount)
        // The size is written first so the reader knows how many StreamUrlDto entries to read
        // before it reaches pushUrl's flag.
        writeInt(pullUrlList.size)
        pullUrlList.forEach {
            it.writeToParcel(this, flags)
        }
        if (pushUrl == null) {
            writeInt(0)
        } else {
            writeInt(1)
            pushUrl.writeToParcel(this, flags)
        }
        writeInt(status)
        streamer.writeToParcel(this, flags)
        writeString(title)
        writeSerializable(updatedAt)
        writeInt(diffFollowerCount)
        if (category == null) {
            writeInt(0)
        } else {
            writeInt(1)
            category.writeToParcel(this, flags)
        }
        // likeCount is a Long and is written with writeLong, while likes uses writeInt; the reader
        // must use the matching width for each.
        writeLong(likeCount)
        if (giftAnimations == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(giftAnimations.size)
            giftAnimations.forEach {
                it.writeToParcel(this, flags)
            }
        }
        if (giftDisplayOrder == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(giftDisplayOrder.size)
            giftDisplayOrder.forEach {
                it.writeToParcel(this, flags)
            }
        }
        if (giftFullScreenOrder == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(giftFullScreenOrder.size)
            giftFullScreenOrder.forEach {
                it.writeToParcel(this, flags)
            }
        }
        if (giftAtmosphereOrder == null) {
            writeInt(0)
        } else {
            writeInt(1)
            giftAtmosphereOrder.writeToParcel(this, flags)
        }
        writeInt(combos.size)
        combos.forEach {
            it.writeToParcel(this, flags)
        }
        // writeStringList writes its own marker for a null list, which is why no 1 or 0 flag comes
        // before it.
        writeStringList(giftOrder)
        if (events == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(events.size)
            events.forEach {
                it.writeToParcel(this, flags)
            }
        }
        if (cardFrameInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            cardFrameInfo.writeToParcel(this, flags)
        }
        writeInt(revenuePoint)
        // Writing the constant name rather than the ordinal means the reader's Mode.valueOf
        // matches by name.
        writeString(liveMode.name)
        if (groupCall == null) {
            writeInt(0)
        } else {
            writeInt(1)
            groupCall.writeToParcel(this, flags)
        }
        writeInt(if (disableGift) 1 else 0)
        writeInt(if (lotteryDrawn) 1 else 0)
        writeInt(if (editorChoice) 1 else 0)
        writeInt(if (payToGroupcall) 1 else 0)
        if (bulletMessageTypeInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(bulletMessageTypeInfo.size)
            bulletMessageTypeInfo.forEach {
                it.writeToParcel(this, flags)
            }
        }
        if (redEnvelopeInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            redEnvelopeInfo.writeToParcel(this, flags)
        }
        if (audienceInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            audienceInfo.writeToParcel(this, flags)
        }
        if (caldeNo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            caldeNo.writeToParcel(this, flags)
        }
        if (stickerInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            stickerInfo.writeToParcel(this, flags)
        }
        if (voteInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            voteInfo.writeToParcel(this, flags)
        }
        writeInt(if (enableWelcomeMode) 1 else 0)
        if (multiNumGifts == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(multiNumGifts.size)
            multiNumGifts.forEach {
                it.writeToParcel(this, flags)
            }
        }
        writeInt(payRoomPoint)
        writeInt(if (isPrivateRoom) 1 else 0)
        writeInt(streamerHourRank)
        if (clientInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            clientInfo.writeToParcel(this, flags)
        }
        // themeId is written without a flag; it is declared non-null, and the reader asserts it
        // with !!.
        writeString(themeId)
        if (discountInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            discountInfo.writeToParcel(this, flags)
        }
        // wishlistGifts is written last and read last. A new field can go anywhere, as long as
        // both methods put it at the same position.
        if (wishlistGifts == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(wishlistGifts.size)
            wishlistGifts.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    // Returns 0, declaring no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }
}

