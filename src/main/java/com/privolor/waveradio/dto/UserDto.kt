/*
 * Holds one user record parsed from JSON by Gson field names, and carries it between Android
 * components through a hand-written Parcel format. Helper methods derive display values from the
 * raw fields. Image URLs prefer the ImageInfo variant and fall back to the plain URI. Follow,
 * block and subscribe state are read from the integer codes in connections. Account-age checks
 * compare the creation or binding date with the current clock. Changing the follow state never
 * mutates the instance; it returns a copy with an edited connections list. writeToParcel and
 * Creator.createFromParcel must visit the fields in the same order with the same presence flags,
 * because the parcel carries no field names.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import app.bindingadapters.DiffItem
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import com.privolor.waveradio.dto.user.UserBadge
import com.privolor.waveradio.util.data.Log
import kotlinx.parcelize.Parcelize
import logging.Logger
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.parcelableCreator

/**
 * Kotlin callers must pass every parameter except the six that have defaults: admin, the three
 * external ids, role and isDeleted. The integer-coded parameters carry the IntDef annotations from
 * the companion, so lint can flag a code from the wrong group.
 */
data class UserDto(
    @SerializedName("admin") val admin: Int = 0,
    @SerializedName("avatar_url") val _avatarUrl: Uri?,
    @SerializedName("background_image_url") val _backgroundUrl: Uri?,
    @SerializedName("background_image_info") val backgroundImageInfo: ImageInfo?,
    @SerializedName("avatar_image_info") val avatarImageInfo: ImageInfo?,
    @SerializedName("avatar_image_review_status") private val avatarImageReviewStatus: Int,
    @SerializedName("background_image_review_status") private val backgroundImageReviewStatus: Int,
    @SerializedName("banned_at") val bannedAt: Date?,
    @SerializedName("created_at") val createAt: Date?,
    @SerializedName("ext_id_facebook") val facebookId: String? = "",
    @SerializedName("ext_id_google") val googleId: String? = "",
    @SerializedName("ext_id_line") val lineId: String? = "",
    @SerializedName("id") val id: String,
    @SerializedName("last_login") val lastLogin: Date,
    @SerializedName("name") val name: String,
    @SerializedName("old_name") val oldName: String,
    @SerializedName("updated_at") val updatedAt: Date?,
    @SerializedName("followers_count") val followerCount: Int,
    @SerializedName("following_count") val followingCount: Int,
    @SerializedName("latest_play_created_at") val latestPlayAt: Date?,
    @SerializedName("now_gem_count") val nowGemCount: Long,
    @SerializedName("play_count") val playCount: Int,
    @SerializedName("withdraw_level") val withDrawLevel: Int,
    @SerializedName("play_view_count") val playViewCount: Int,
    @SerializedName("description") val description: String,
    @SerializedName("connections") @UserConnection val connections: List<Int>?, // 究竟只存追蹤關係, 還是整個user data 都存了?
    @SerializedName("role") @UserRole val role: Int = 0, // dummy, official
    @SerializedName("badges") val badges: List<UserBadge>?,
    @SerializedName("notification_setting") @NotificationSetting val notificationSetting: Int,
    @SerializedName("forum_notification_setting") @ForumNotificationSetting val forumNotificationSetting: Int,
    @SerializedName("gender") @Gender val gender: Int,
    @SerializedName("has_sent_gift") val sentGift: Boolean, // 是否送過禮物（是：true）
    @SerializedName("has_iap") val hasIAP: Boolean?, // 是否有加值貨幣（有：true）
    @SerializedName("style_label_id") val styleLabelId: String?, // 本人使用的 style
    @SerializedName("avatar_frame_info") val avatarFrameInfo: ImageInfo?,
    @SerializedName("profile_panel_frame_image_url") val profilePanelFrameImageUrl: Uri?,
    @SerializedName("invisible_preference") val invisiblePreference: InvisiblePreference,
    @SerializedName("voice_intro_url") val voiceIntroUrl: String,
    @SerializedName("bound_at") val boundAt: Date?, // 註冊 時間
    @SerializedName("daily_check_in_done") val dailyCheckInDone: Boolean ,// 今日是否有簽到
    @SerializedName("contract_status") @ContractStatus val contractStatus: Int,
    @SerializedName("streamer_region") val streamerRegion: StreamerRegion?,
    @SerializedName("birthday") val birthDay: String?,
    @SerializedName("meet_preference") val meetPreference: MeetPreference?,
    @SerializedName("meet_invitation_notification_setting") @NotificationSetting val meetInvitationNotificationSetting: Int,
    @SerializedName("meet_approval_notification_setting") @NotificationSetting val meetApprovalNotificationSetting: Int,
    @SerializedName("distance") val distance: Int,
    @SerializedName("age") val age: Int?,
    @SerializedName("level") val level: Int?,
    @SerializedName("register_version") val registerVersion: String?,
    @SerializedName("is_deleted") val isDeleted: Boolean = false,
    @SerializedName("subscriber_total") val subscriberTotal: Int?,
    @SerializedName("subscribing_days") val subscribingDays:Int?,
    @SerializedName("notification") val personalNotification: PersonalNotifyDto?
) : Parcelable, DiffItem<UserDto> {

    // A null self never matches, because id is a non-null String and null == id is false. In that
    // case the result falls through to the state derived from connections.
    fun getFollowStateExcludeSelf(self: UserDto?) =
        if (id == self?.id) {
            // 對自己永遠是 following
            FollowState.Following
        } else {
            followState
        }

    // Takes the medium-or-higher variant from avatarImageInfo and uses the raw _avatarUrl only
    // when no ImageInfo was sent, so the result is null only when both are missing. It computes
    // exactly what avatarUrl() computes.
    fun avatarUrlMedium() =
        avatarImageInfo?.let {
            it.mediumOrHigher()
        } ?: _avatarUrl

    // Uses the same fallback order as avatarUrlMedium(). isDefaultAvatarUrl builds on this method,
    // so changing the order here also changes which avatars count as default.
    fun avatarUrl() =
        avatarImageInfo?.let {
            it.mediumOrHigher()
        } ?: _avatarUrl

    // Follows the same pattern for the background: the ImageInfo variant wins, and _backgroundUrl
    // is used only when backgroundImageInfo is null.
    fun backgroundUrl() =
        backgroundImageInfo?.let {
            it.mediumOrHigher()
        } ?: _backgroundUrl

    // Unlike the avatar and background helpers, this one has no plain-URI fallback, so a missing
    // avatarFrameInfo yields null.
    fun avatarFrameUrl() =
        avatarFrameInfo?.let {
            it.mediumOrHigher()
        }

    // Chooses the hint page by region. Only a JP streamerRegion selects the first page; TW, TH and
    // a null region all get the second.
    val collectionSelectModeHintUrl: Uri
        get() = if (isStreamerRegionAtJapan()) {
            Uri.parse("https://event.example/24849-wishlist-description-jp")
        } else {
            Uri.parse("https://event.example/24775-wishlist-description-tw")
        }

    // Counts the avatar as default when avatarUrl() returns null, or returns a URI whose path is
    // null or empty. A URI that holds only a scheme and host therefore also counts as default.
    fun isDefaultAvatarUrl() =
        avatarUrl()?.let {
            it.path.isNullOrEmpty()
        } ?: true

    // Only an explicit TW region counts as default. A null streamerRegion returns false, so a user
    // with no region is not in the default region.
    fun isDefaultRegion(): Boolean = streamerRegion?.let { it == StreamerRegion.TW } ?: false

    // Like isDefaultRegion, each region check is false when streamerRegion is null, so a user can
    // match none of TW, JP or TH.
    fun isStreamerRegionAtJapan() = streamerRegion?.let { it == StreamerRegion.JP } ?: false
    fun isStreamerRegionAtThai() = streamerRegion?.let { it == StreamerRegion.TH } ?: false

    // Recomputed from connections on every read, never cached. It returns only Following or None,
    // never Pending, and a null or empty list gives None.
    val followState: FollowState
        get() =
            if (connections?.contains(USER_CONNECTION_FOLLOWING) == true) {
                FollowState.Following
            } else {
                FollowState.None
            }

    fun isFollowing(): Boolean = followState == FollowState.Following

    // True when at least one of the three external ids is non-null and non-empty. Null and the
    // empty-string defaults both count as not bound.
    val hasBindSocialLogin: Boolean
        get() = facebookId?.isNotEmpty() == true || googleId?.isNotEmpty() == true || lineId?.isNotEmpty() == true

    // Converts createAt to a local date-time in the system zone and returns true only when now is
    // strictly after createAt plus ndays. Example: an account created at 10:00 with ndays = 1
    // gives false at exactly 10:00 the next day and true a moment later. createAt must be
    // non-null, or the !! throws.
    fun userCreateMoreThan(ndays:Long):Boolean{
        val timePoint = LocalDateTime.now()
        val expirationPoint = LocalDateTime.ofInstant(Instant.ofEpochMilli(createAt!!.time), ZoneId.systemDefault())

        return timePoint.compareTo(expirationPoint.plusDays(ndays)) > 0
    }
    // Makes the same strict comparison in seconds. With createAt at 12:00:00 and nSeconds = 60,
    // the result turns true only after 12:01:00.
    fun userCreateMoreThanSeconds(nSeconds:Long):Boolean{
        val timePoint = LocalDateTime.now()
        val expirationPoint = LocalDateTime.ofInstant(Instant.ofEpochMilli(createAt!!.time), ZoneId.systemDefault())

        return timePoint.compareTo(expirationPoint.plusSeconds(nSeconds)) > 0
    }

    // Mirrors userCreateMoreThanSeconds with a strict less-than, so at the exact instant createAt
    // plus nSeconds both methods return false. It also needs a non-null createAt.
    fun userCreateLessThanSeconds(nSeconds:Long):Boolean{
        val now = LocalDateTime.now()
        val expirationPoint = LocalDateTime.ofInstant(Instant.ofEpochMilli(createAt!!.time), ZoneId.systemDefault())

        return now.compareTo(expirationPoint.plusSeconds(nSeconds)) < 0
    }



    // Returns a new copy rather than editing this instance, and adds or removes only the FOLLOWING
    // code; every other connection code is kept. Pending matches neither branch, so it falls to
    // else and returns this unchanged.
    fun modifyFollowState(value: UserDto.FollowState): UserDto {
        when (value) {
            is UserDto.FollowState.Following -> {
                // Starting from an empty list covers a null connections. Following a user with no
                // connections yields a list holding just FOLLOWING.
                val userConnection = ArrayList<Int>().apply {
                    addAll(connections ?: listOf())
                    // The add is skipped when FOLLOWING is already present, so the list never
                    // holds a second FOLLOWING entry.
                    if (!contains(UserDto.USER_CONNECTION_FOLLOWING)) add(UserDto.USER_CONNECTION_FOLLOWING)
                }
                return this.copy(
                    connections = userConnection,
                )
            }
            is UserDto.FollowState.None -> {
                // With null connections there is nothing to remove, so the same instance is
                // returned instead of a copy.
                connections?.let {
                    val userConnection = ArrayList<Int>().apply {
                        addAll(it)
                        // ArrayList.remove(Object) takes out only the first matching entry, which
                        // is enough because the Following branch never adds a duplicate.
                        remove(UserDto.USER_CONNECTION_FOLLOWING)
                    }
                    return this.copy(
                        connections = userConnection,
                    )
                } ?: return this
            }
            else -> return this
        }
    }

    // region Connection

    fun isBlockByMe() = connections?.run { contains(USER_CONNECTION_BLOCKING) } ?: false

    // True only when connections contains the SUBSCRIBING code. A null list counts as not
    // subscribing, just as isBlockByMe treats a null list for BLOCKING.
    val isSubscribing
        get() = connections?.contains(USER_CONNECTION_SUBSCRIBING) ?: false

    // endregion
    fun isBanned(): Boolean {
        // A null bannedAt maps to 0 and counts as not banned. A bannedAt exactly at the epoch
        // (time 0) also counts as not banned, while any other date, past or future, counts as
        // banned.
        return (bannedAt?.time ?: 0) != 0L
    }

    // Any non-zero admin value counts as admin, not only 1.
    val isAdmin: Boolean
        get() = admin != 0

    // Returns true once at least 24 whole hours have passed since boundAt. toHours truncates, so
    // 23 h 59 min gives 23 and returns false. A null boundAt or a caught exception leaves the
    // count at 0, and a future boundAt gives a negative count, so all three yield false.
    fun isBoundMoreThanOneDay():Boolean {
        var dateCalculate:Long = 0L
        if (boundAt!=null){
            try {
                val now = Calendar.getInstance().time
                // Both values are milliseconds since the epoch, so the difference does not depend
                // on the device time zone.
                dateCalculate = TimeUnit.MILLISECONDS.toHours((now.time - boundAt!!.time))
            } catch (e: Exception) {
                // On failure the exception is logged, and a message holding boundAt goes to
                // Log.logToCrashlytics. dateCalculate stays at 0.
                Logger.d(e)
                Log.logToCrashlytics("parse day error boundAt is:" + boundAt + "  message:" + e.localizedMessage)

            }
        }
        Logger.d("afterRegisterOneDay= $dateCalculate")
        return dateCalculate >= 24
    }


    // A user qualifies only once name is non-empty. A name of only spaces still passes, because
    // isNotEmpty does not trim.
    val isQualifiedLogin: Boolean
        get() = name.isNotEmpty()

    // No file descriptors are written, so the content flags are 0.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every field in a fixed order that Creator.createFromParcel reads back one for one.
    // Adding, removing or reordering a write without the matching read shifts every later value.
    // Nullable values with no null encoding of their own get an int flag: 1 followed by the value,
    // or 0 alone.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(admin)
        dest.writeParcelable(_avatarUrl, flags)
        dest.writeParcelable(_backgroundUrl, flags)
        // ImageInfo is written inline through its own writeToParcel, not through writeParcelable.
        // The reader must therefore call the ImageInfo creator directly rather than
        // readParcelable.
        backgroundImageInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        avatarImageInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeInt(avatarImageReviewStatus)
        dest.writeInt(backgroundImageReviewStatus)
        // Dates go through writeSerializable, which encodes null itself, so they need no presence
        // flag. The reader casts back with as Date?, or with as Date for lastLogin.
        dest.writeSerializable(bannedAt)
        dest.writeSerializable(createAt)
        // writeString also encodes null, so the nullable external ids and styleLabelId need no
        // extra flag.
        dest.writeString(facebookId)
        dest.writeString(googleId)
        dest.writeString(lineId)
        dest.writeString(id)
        dest.writeSerializable(lastLogin)
        dest.writeString(name)
        dest.writeString(oldName)
        dest.writeSerializable(updatedAt)
        dest.writeInt(followerCount)
        dest.writeInt(followingCount)
        dest.writeSerializable(latestPlayAt)
        dest.writeLong(nowGemCount)
        dest.writeInt(playCount)
        dest.writeInt(withDrawLevel)
        dest.writeInt(playViewCount)
        dest.writeString(description)
        // Lists are written as a flag, then the size, then each element, so the reader can rebuild
        // them with repeat(size). A null list and an empty list stay distinct: flag 0 versus flag
        // 1 with size 0.
        if (connections == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(connections.size)
            connections.forEach {
                dest.writeInt(it)
            }
        }
        dest.writeInt(role)
        if (badges == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(badges.size)
            badges.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(notificationSetting)
        dest.writeInt(forumNotificationSetting)
        dest.writeInt(gender)
        // Booleans are stored as the ints 1 or 0, and the reader treats any non-zero value as
        // true.
        dest.writeInt(if (sentGift) 1 else 0)
        // hasIAP is nullable, so a presence flag precedes its 1/0 value; without the flag, null
        // would not survive the round trip.
        if (hasIAP == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (hasIAP) 1 else 0)
        }
        dest.writeString(styleLabelId)
        if (avatarFrameInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            avatarFrameInfo.writeToParcel(dest, flags)
        }
        dest.writeParcelable(profilePanelFrameImageUrl, flags)
        // Enums are stored by constant name, not by their JSON value, and read back with valueOf,
        // which throws on a name that matches no constant.
        dest.writeString(invisiblePreference.name)
        dest.writeString(voiceIntroUrl)
        dest.writeSerializable(boundAt)
        dest.writeInt(if (dailyCheckInDone) 1 else 0)
        dest.writeInt(contractStatus)
        // streamerRegion and meetPreference need a presence flag, because the name of a null enum
        // cannot be written.
        if (streamerRegion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(streamerRegion.name)
        }
        dest.writeString(birthDay)

        if (meetPreference == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(meetPreference.name)
        }
        dest.writeInt(meetInvitationNotificationSetting)
        dest.writeInt(meetApprovalNotificationSetting)
        dest.writeInt(distance)

        // age, level, subscriberTotal and subscribingDays are nullable Ints, so each gets a flag
        // before the int; without it a stored 0 could not be told apart from null.
        if (age == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(age)
        }

        if (level == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(level)
        }

        dest.writeString(registerVersion)
        dest.writeInt(if (isDeleted) 1 else 0)

        if (subscriberTotal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(subscriberTotal)
        }
        if (subscribingDays == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(subscribingDays)
        }
        // This is the last value written, so any field added after it needs its read placed after
        // the PersonalNotifyDto read as well.
        if (personalNotification == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            personalNotification.writeToParcel(dest, flags)
        }
    }

    // The constant groups below reuse 0, 1 and 2, so a code is meaningful only together with the
    // field it belongs to.
    companion object {

        const val FORUM_NOTIFICATION_SETTING_FROM_ALL = 0
        const val FORUM_NOTIFICATION_SETTING_TURN_OFF = 1
        const val FORUM_NOTIFICATION_SETTING_GIFT_ONLY = 2

        const val NOTIFICATION_SETTING_FROM_ALL = 0
        const val NOTIFICATION_SETTING_TURN_OFF = 1
        const val NOTIFICATION_SETTING_FROM_FOLLOW = 2

        const val STYLE_DEFAULT = 0
        const val STYLE_VIP = 1

        const val GENDER_NONE = 0
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2

        const val CONTRACT_STATUS_NONE = 0
        const val CONTRACT_STATUS_REVIEWING = 1
        const val CONTRACT_STATUS_APPROVED = 2

        /**
         * These are the codes that can appear in connections. followState, modifyFollowState,
         * isBlockByMe and isSubscribing each test for one of them.
         */
        const val USER_CONNECTION_DUMMY = 0
        const val USER_CONNECTION_FOLLOWING = 1
        const val USER_CONNECTION_FOLLOW_BY = 2
        const val USER_CONNECTION_BLOCKING = 3
        const val USER_CONNECTION_BLOCKED_BY = 4
        const val USER_CONNECTION_SUBSCRIBING = 5
        const val USER_CONNECTION_SUBSCRIBED_BY = 6

        const val USER_ROLE_DUMMY = 0
        const val USER_ROLE_OFFICIAL = 1

        @JvmField
        val CREATOR: Parcelable.Creator<UserDto> = Creator()

        /**
         * The targets include fields and value parameters, so the same annotation can tag the
         * constructor parameters of the class.
         */
        @Target(
            AnnotationTarget.ANNOTATION_CLASS,
            AnnotationTarget.PROPERTY_GETTER,
            AnnotationTarget.PROPERTY_SETTER,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(FORUM_NOTIFICATION_SETTING_FROM_ALL, FORUM_NOTIFICATION_SETTING_TURN_OFF, FORUM_NOTIFICATION_SETTING_GIFT_ONLY)
        annotation class ForumNotificationSetting

        @Target(
            AnnotationTarget.ANNOTATION_CLASS,
            AnnotationTarget.PROPERTY_GETTER,
            AnnotationTarget.PROPERTY_SETTER,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(NOTIFICATION_SETTING_FROM_ALL, NOTIFICATION_SETTING_TURN_OFF, NOTIFICATION_SETTING_FROM_FOLLOW)
        annotation class NotificationSetting

        @Target(
            AnnotationTarget.ANNOTATION_CLASS,
            AnnotationTarget.PROPERTY_GETTER,
            AnnotationTarget.PROPERTY_SETTER,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(STYLE_DEFAULT, STYLE_VIP)
        annotation class UserStyle

        @Target(
            AnnotationTarget.ANNOTATION_CLASS,
            AnnotationTarget.PROPERTY_GETTER,
            AnnotationTarget.PROPERTY_SETTER,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(GENDER_NONE, GENDER_MALE, GENDER_FEMALE)
        annotation class Gender

        @Target(
            AnnotationTarget.ANNOTATION_CLASS,
            AnnotationTarget.PROPERTY_GETTER,
            AnnotationTarget.PROPERTY_SETTER,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(CONTRACT_STATUS_NONE, CONTRACT_STATUS_REVIEWING, CONTRACT_STATUS_APPROVED)
        annotation class ContractStatus

        @Target(
            AnnotationTarget.ANNOTATION_CLASS,
            AnnotationTarget.PROPERTY_GETTER,
            AnnotationTarget.PROPERTY_SETTER,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        /**
         * Here the annotation tags connections, which is a list of these codes rather than a
         * single int.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(USER_CONNECTION_DUMMY, USER_CONNECTION_FOLLOWING, USER_CONNECTION_FOLLOW_BY, USER_CONNECTION_BLOCKING, USER_CONNECTION_BLOCKED_BY, USER_CONNECTION_SUBSCRIBING, USER_CONNECTION_SUBSCRIBED_BY)
        annotation class UserConnection

        @Target(
            AnnotationTarget.ANNOTATION_CLASS,
            AnnotationTarget.PROPERTY_GETTER,
            AnnotationTarget.PROPERTY_SETTER,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(USER_ROLE_DUMMY, USER_ROLE_OFFICIAL)
        annotation class UserRole

        /**
         * Builds a fixed sample user with a four-variant avatar ImageInfo, no background ImageInfo
         * and only the FOLLOW_BY connection, so followState is None and isFollowing() is false.
         * Every date that is set is Date(0), so the createAt-based age checks treat the account as
         * long past. boundAt and bannedAt are null, so isBoundMoreThanOneDay() and isBanned() are
         * false.
         */
        fun testUser(): UserDto {
            val uri = "https://sta-cdn.example/v1/8fff0a80-ec6d-47bf-aed9-7b02500377af/1731920198685369_7535105977731979_67517936253133627339688058270869_mb"
            return UserDto(
                _avatarUrl = Uri.parse("$uri.jpg"),
                _backgroundUrl = Uri.parse(""),
                backgroundImageInfo = null,
                avatarImageInfo = ImageInfo(
                    low = Uri.parse("${uri}_l.jpg"),
                    medium = Uri.parse("${uri}_m.jpg"),
                    high = Uri.parse("${uri}_h.jpg"),
                    origin = Uri.parse("$uri.jpg"),
                ),
                avatarImageReviewStatus = 0,
                backgroundImageReviewStatus = 0,
                createAt = Date(0),
                updatedAt = Date(0),
                bannedAt = null,
                id = "8fff0a80-ec6d-47bf-aed9-7b02500377af",
                name = "designer",
                oldName = "",
                description = "yaya",
                lastLogin = Date(0),
                followerCount = 0,
                followingCount = 12,
                gender = 0,
                connections = listOf(USER_CONNECTION_FOLLOW_BY),
                boundAt = null,
                dailyCheckInDone = false,
                contractStatus = 0,
                streamerRegion = null,
                birthDay = null,
                meetPreference = null,
                meetInvitationNotificationSetting = 0,
                meetApprovalNotificationSetting = 0,
                distance = 0,
                age = null,
                level = 0,
                registerVersion = null,
                isDeleted = false,
                subscriberTotal = 0,
                subscribingDays = 0,
                sentGift = false,
                hasIAP = false,
                styleLabelId = "",
                voiceIntroUrl = "",
                avatarFrameInfo = null,
                profilePanelFrameImageUrl = Uri.parse(""),
                invisiblePreference = InvisiblePreference.Disable,
                facebookId = "",
                googleId = "",
                lineId = "",
                nowGemCount = 0L,
                playCount = 0,
                withDrawLevel = 0,
                playViewCount = 0,
                role = 0,
                badges = emptyList(),
                notificationSetting = 0,
                forumNotificationSetting = 0,
                latestPlayAt = null,
                admin = 0,
                personalNotification = PersonalNotifyDto(0,emptyList())
            )
        }
    }

    // Kotlin evaluates named arguments in the order they appear at the call site, so the order of
    // the argument list below is the read order. It must match writeToParcel exactly.
    class Creator : Parcelable.Creator<UserDto> {

        override fun createFromParcel(source: Parcel): UserDto {
            // id, name, oldName, description, voiceIntroUrl and the enum names use !! on
            // readString, and lastLogin is cast with as Date. Each of these throws if the parcel
            // is out of step with the writer.
            return UserDto(
                admin = source.readInt(),
                _avatarUrl = source.readParcelable(UserDto::class.java.classLoader),
                _backgroundUrl = source.readParcelable(UserDto::class.java.classLoader),
                backgroundImageInfo = if (source.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<ImageInfo>().createFromParcel(source)
                },
                avatarImageInfo = if (source.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<ImageInfo>().createFromParcel(source)
                },
                avatarImageReviewStatus = source.readInt(),
                backgroundImageReviewStatus = source.readInt(),
                bannedAt = source.readSerializable() as Date?,
                createAt = source.readSerializable() as Date?,
                facebookId = source.readString(),
                googleId = source.readString(),
                lineId = source.readString(),
                id = source.readString()!!,
                lastLogin = source.readSerializable() as Date,
                name = source.readString()!!,
                oldName = source.readString()!!,
                updatedAt = source.readSerializable() as Date?,
                followerCount = source.readInt(),
                followingCount = source.readInt(),
                latestPlayAt = source.readSerializable() as Date?,
                nowGemCount = source.readLong(),
                playCount = source.readInt(),
                withDrawLevel = source.readInt(),
                playViewCount = source.readInt(),
                description = source.readString()!!,
                connections = if (source.readInt() == 0) null else
                    ArrayList<Int>().apply {
                        // The size int comes first, and repeat reads that many codes. A size of 0
                        // gives an empty but non-null list.
                        source.readInt().let {
                            repeat(it) {
                                add(source.readInt())
                            }
                        }
                    },
                role = source.readInt(),
                badges = if (source.readInt() == 0) {
                    null
                } else {
                    // Each badge is rebuilt through UserBadge.CREATOR in sequence, matching the
                    // writer's per-badge writeToParcel calls.
                    source.readInt().let {
                        ArrayList<UserBadge>().apply {
                            repeat(it) {
                                add(UserBadge.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                },
                notificationSetting = source.readInt(),
                forumNotificationSetting = source.readInt(),
                gender = source.readInt(),
                sentGift = source.readInt() != 0,
                hasIAP = if (source.readInt() == 0){
                    null
                } else {
                     // The second int holds the value, and any non-zero int counts as true.
                     source.readInt() != 0
                } ,
                styleLabelId = source.readString(),
                avatarFrameInfo = if (source.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<ImageInfo>().createFromParcel(source)
                },
                profilePanelFrameImageUrl = source.readParcelable(UserDto::class.java.classLoader),
                invisiblePreference = InvisiblePreference.valueOf(source.readString()!!),
                voiceIntroUrl = source.readString()!!,
                boundAt = source.readSerializable() as Date?,
                dailyCheckInDone = if (source.readInt() == 0) false else true,
                contractStatus = source.readInt(),
                streamerRegion = if (source.readInt() == 0) {
                    // StreamerRegion.valueOf throws IllegalArgumentException if the stored name
                    // matches no constant; the same holds for MeetPreference below.
                    null
                } else
                    StreamerRegion.valueOf(source.readString()!!),
                birthDay = source.readString(),
                meetPreference = if (source.readInt() == 0) {
                    null
                } else {
                    MeetPreference.valueOf(source.readString()!!)
                },
                meetInvitationNotificationSetting = source.readInt(),
                meetApprovalNotificationSetting = source.readInt(),
                distance = source.readInt(),
                age = if (source.readInt() == 0) {
                    // The first readInt is the presence flag. The second is read only when the
                    // flag is non-zero and holds the value. The same pattern repeats for level,
                    // subscriberTotal and subscribingDays.
                    null
                }else source.readInt(),
                level = if (source.readInt() == 0) {
                    null
                }else source.readInt(),
                registerVersion =  source.readString(),
                isDeleted = source.readInt() != 0,
                subscriberTotal = if (source.readInt() == 0) {
                    null
                } else source.readInt(),
                subscribingDays = if (source.readInt() == 0) {
                    null
                } else source.readInt(),
                personalNotification = if (source.readInt() == 0) {
                    null
                } else {
                    // This is the last read in the parcel, matching the last write in
                    // writeToParcel.
                    parcelableCreator<PersonalNotifyDto>().createFromParcel(source)
                }
            )
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<UserDto?> {
            return arrayOfNulls(size)
        }
    }

    // There are three states, but followState only ever produces None or Following. Pending
    // reaches modifyFollowState only when passed in, and it leaves the user unchanged.
    sealed class FollowState {

        @Parcelize
        object Pending : FollowState(), Parcelable

        @Parcelize
        object None : FollowState(), Parcelable

        @Parcelize
        object Following : FollowState(), Parcelable
    }

    // For Gson, SerializedName maps the JSON strings 0, 1 and 2 to these constants; the parcel
    // instead stores the constant name.
    enum class InvisiblePreference {
        @SerializedName("0")
        Disable,

        @SerializedName("1")
        EnableVisible,

        @SerializedName("2")
        EnableInvisible,
    }

    // isDefaultRegion, isStreamerRegionAtJapan and isStreamerRegionAtThai compare against these
    // constants, and collectionSelectModeHintUrl switches on JP.
    enum class StreamerRegion {
        @SerializedName("TW")
        TW,

        @SerializedName("JP")
        JP,
        @SerializedName("TH")
        TH
    }

    // In JSON these arrive as the strings 0 and 1; parcels store Open or Hide by name.
    enum class MeetPreference() {
        @SerializedName("0")
        Open,

        @SerializedName("1")
        Hide
    }

    // The review status is kept as a raw int and interpreted only through
    // ReviewStatus.isReviewing, so the meaning of the codes is decided there.
    val isAvatarImgReviewing: Boolean
        get() = ReviewStatus.isReviewing(avatarImageReviewStatus)

    val isBackgroundImgReviewing: Boolean
        get() = ReviewStatus.isReviewing(backgroundImageReviewStatus)
}
