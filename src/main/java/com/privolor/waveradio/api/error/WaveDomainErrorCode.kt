/*
 * Lists the domain error codes the client recognizes, each tied by a Gson @SerializedName to the
 * exact string the server sends, so JSON error fields parse straight into constants. Gson compares
 * the JSON string with the annotation value rather than the Kotlin name, and many names here
 * differ from their wire string. Each constant also carries toastI18n, a translation key for a
 * toast; only four constants set one and the rest keep the empty default. These codes are the
 * error type of the Result helpers in this package, which pass an Error along unchanged.
 */
package com.privolor.waveradio.api.error

import com.google.gson.annotations.SerializedName

/**
 * toastI18n is fixed per constant at declaration; to give a code its own toast key, pass it in
 * that constant's constructor call as UserIsBanned does.
 */
enum class WaveDomainErrorCode(val toastI18n: String = "") {
    /**
     * DEFAULT is an ordinary wire value like the others; Gson yields null for a string with no
     * matching annotation rather than falling back to this constant.
     */
    @SerializedName("DEFAULT")
    Default,

    @SerializedName("CREDENTIAL_ALREADY_BOUND")
    CredentialAlreadyBound,

    @SerializedName("USER_ALREADY_BOUND_TO_PROVIDER")
    UserAlreadyBoundToProvider,

    @SerializedName("USER_NAME_IS_DIRTY")
    UserNameIsDirty,

    @SerializedName("DESCRIPTION_IS_DIRTY")
    DescriptionDirty,

    @SerializedName("ANNOUNCEMENT_IS_DIRTY")
    AnnouncementDirty,

    @SerializedName("USER_NAME_IS_DUPLICATED")
    UserNameIsDuplicated,

    @SerializedName("USER_NAME_IS_ALREADY_SET")
    UserNameIsAlreadySet,

    @SerializedName("USER_NAME_LENGTH_TOO_SHORT")
    UserNameLengthTooShort,

    @SerializedName("USER_NAME_LENGTH_TOO_LONG")
    UserNameLengthTooLong,

    @SerializedName("USER_NAME_BREAK_LINE")
    UserNameBreakLine,

    /**
     * One of the four constants with a toast key; reading toastI18n on it gives this key instead
     * of the empty default.
     */
    @SerializedName("USER_IS_BANNED")
    UserIsBanned("toast_banuser"),

    @SerializedName("DIRTY_WORD_DETECTED")
    DirtyWordDetected("live_livesetting_notice_dirtyword"),

    @SerializedName("USER_IS_NOT_ON_LIVE")
    UserIsNotOnLive,

    @SerializedName("CANNOT_FOLLOW_MORE_USERS")
    CannotFollowMoreUsers,

    /**
     * The annotation string is matched literally, so it must stay spelled exactly as written even
     * though its spelling differs from the constant name.
     */
    @SerializedName("CANNNOT_FOLLOW_SELF")
    CannotFollowSelf,

    @SerializedName("USER_ALREADY_FOLLOWED")
    UserAlreadyFollowed,

    @SerializedName("USER_IS_BLOCKED")
    UserIsBlocked,

    @SerializedName("GIFT_STREAMER_NOT_SUPPORT")
    GiftStreamerNotSupport,

    @SerializedName("GIFT_OFFLINE")
    GiftOffline,

    @SerializedName("GIFT_NOT_ENOUGH_POINT")
    GiftNotEnoughPoint,

    @SerializedName("INSUFFICIENT_BALANCE")
    InsufficientBalance,

    @SerializedName("CHAT_SQUARE_NOT_FOUND")
    ChatSquareNotFound,

    @SerializedName("CHAT_DIRTY_WORD_DETECTED")
    ChatDirtyWordDetected,

    @SerializedName("USER_NAME_SPACE")
    UserNameSpace,

    /**
     * These two wire values are camel case rather than upper snake case; the annotations copy them
     * as the server sends them.
     */
    @SerializedName("ErrUserNotInLive")
    ErrUserNotInLive,

    @SerializedName("ErrNoSeat")
    ErrNoSeat,

    @SerializedName("CHECK_WITH_USER_AGENCY")
    CheckWithUserAgency,

    /**
     * Wire name and constant name differ here: the server string DEVICE_ERROR parses to DeviceBan,
     * so search by the annotation when tracing a server code.
     */
    @SerializedName("DEVICE_ERROR")
    DeviceBan,

    @SerializedName("ACTIVE_RED_ENVELOPE_ONGOING")
    ActiveRedEnvelopeOngoing,

    @SerializedName("TOO_LESS_POINT")
    TooLessPoint,

    @SerializedName("START_TIME_IS_IN_THE_PAST")
    StartTimeIsInThePast,

    @SerializedName("AUTHORIZATION_CONTENT_ERROR")
    AuthorizationContentError,

    @SerializedName("ADMIN_NUMBER_LIMIT")
    AdminListNumberLimit,

    @SerializedName("ADMIN_KICK")
    AdminKicked,

    @SerializedName("ADMIN_MUTE")
    AdminBanMessage,

    @SerializedName("EMPTY_BIRTHDAY")
    EmptyBirthDay,

    @SerializedName("USER_COULD_BE_RESTORED")
    UserCouldBeRestored,

    @SerializedName("STICKER_CONTENT_DIRTY")
    StickerContentDirty,

    @SerializedName("STICKER_CONTENT_EMPTY")
    StickerContentEmpty,

    /**
     * VOTE_TITLE_DIRTY maps to VoteContentDirty, so the title error and the empty-content error
     * share the VoteContent prefix.
     */
    @SerializedName("VOTE_TITLE_DIRTY")
    VoteContentDirty,

    @SerializedName("VOTE_CONTENT_EMPTY")
    VoteContentEmpty,

    @SerializedName("CHATROOM_NAME_EMPTY")
    ChatRoomNameEmpty,

    @SerializedName("CHATROOM_NAME_TOO_LONG")
    ChatRoomNameTooLong,

    @SerializedName("CHATROOM_NAME_DIRTY")
    ChatRoomNameDirty,

    @SerializedName("CHATROOM_MEMBER_NOT_ENOUGH")
    ChatRoomMemberNotEnough,

    @SerializedName("WRONG_PHONE_FORMAT")
    WrongPhoneFormat,

    @SerializedName("SMS_RETRY_REACH_LIMIT")
    SmsRetryReachLimit,

    @SerializedName("SMS_SEND_REACH_LIMIT")
    SmsSendReachLimit,

    @SerializedName("SMS_CODE_TIMEOUT")
    SmsCodeTimeout,

    @SerializedName("WRONG_SMS_CODE")
    WrongSmsCode,

    /**
     * The three bag codes use generic wire strings, ITEM_NOT_FOUND and two MISSION_ codes, with
     * the Bag prefix existing only on the Kotlin side.
     */
    @SerializedName("ITEM_NOT_FOUND")
    BagItemNotFound,

    @SerializedName("MISSION_NOT_FOUND")
    BagMissionNotFound,

    @SerializedName("MISSION_ALREADY_DONE")
    BagMissionAlreadyDone,

    @SerializedName("DIAMOND_LACK")
    DiamondLack,

    @SerializedName("REDBLUE_GAME_NOT_FOUND")
    RedBlueGameNotFound,

    @SerializedName("REDBLUE_GAME_INVALID_OPTION")
    RedBlueGameInvalidOption,

    @SerializedName("REDBLUE_GAME_ALREADY_DONE")
    RedBlueGameAlreadyDone,

    /**
     * NOT_IN_LIVE has no REDBLUE_GAME prefix on the wire yet maps to a RedBlueGame constant; it is
     * a separate code from ErrUserNotInLive and USER_IS_NOT_ON_LIVE.
     */
    @SerializedName("NOT_IN_LIVE")
    RedBlueGameNotInLive,

    @SerializedName("REDBLUE_GAME_INVALID_COINS")
    RedBlueGameInvalidCoins,

    @SerializedName("REDBLUE_GAME_INSUFFICIENT_BALANCE")
    RedBlueGameInsufficientBalance,

    @SerializedName("REDBLUE_GAME_GET_LOCK_FAILED")
    RedBlueGameGetLockFailed,

    @SerializedName("RACING_GAME_NOT_FOUND")
    RacingGameNotFound,

    @SerializedName("RACING_GAME_INVALID_OPTION")
    RacingGameInvalidOption,

    @SerializedName("RACING_GAME_ALREADY_DONE")
    RacingGameAlreadyDone,

    @SerializedName("RACING_GAME_INVALID_COINS")
    RacingGameInvalidCoins,

    @SerializedName("RACING_GAME_INSUFFICIENT_BALANCE")
    RacingGameInsufficientBalance,

    @SerializedName("RACING_GAME_GET_LOCK_FAILED")
    RacingGameGetLockFailed,

    @SerializedName("CHECK_INHERIT_PAY_ROOM")
    CheckInheritPayRoom,

    @SerializedName("USER_IS_STREAMING")
    UserIsStreaming,

    @SerializedName("ROLE_NEED_TO_BE_INVISIBLE")
    RoleNeedToBeInvisible,

    /**
     * Shares its toast key with PetNameEmojiNotSupport, so both emoji errors carry the same key.
     */
    @SerializedName("USER_NAME_EMOJI_NOT_SUPPORT")
    UserNameEmojiNotSupport("error_toast_missing_emoji"),

    /**
     * The circle room group maps generic wire strings such as PARAMS_CONTAIN_DIRTY_WORD and
     * ROOM_IS_NOT_FOUND to constants prefixed CircleRoom.
     */
    @SerializedName("PARAMS_CONTAIN_DIRTY_WORD")
    CircleRoomDirtyWord,

    @SerializedName("USER_IS_NOT_ROOM_CREATOR")
    CircleRoomNotCreator,

    @SerializedName("PARAMS_INVALID_CATEGORY_ID")
    CircleRoomInvalidCategoryId,

    @SerializedName("ILLEGAL_CONTENT_TYPE")
    CircleRoomIllegalContentType,

    @SerializedName("ROOM_IS_NOT_FOUND")
    CircleRoomNotFound,

    /**
     * PET_BACKGROUND_ wire strings map to constants named MitaLia, while
     * BACKGROUND_IS_NOT_FOR_SALE and HAS_ALREADY_BOUGHT_BACKGROUND keep matching names.
     */
    @SerializedName("PET_BACKGROUND_INSUFFICIENT_BALANCE")
    MitaLiaInsufficientBalance,

    @SerializedName("BACKGROUND_IS_NOT_FOR_SALE")
    BackgroundIsNotForSale,

    @SerializedName("HAS_ALREADY_BOUGHT_BACKGROUND")
    HasAlreadyBoughtBackground,

    @SerializedName("PET_BACKGROUND_NOT_OWNED")
    MitaLiaNotOwned,

    @SerializedName("PET_FEED_INSUFFICIENT_BALANCE")
    PetFeedInsufficientBalance,

    @SerializedName("FEED_IS_NOT_FOR_SALE")
    FeedIsNotForSale,

    @SerializedName("FEED_IS_NOT_ENOUGH")
    FeedIsNotEnough,

    @SerializedName("FEED_PET_IS_PROHIBITED")
    FeedPetIsProhibited,

    @SerializedName("PET_CANNOT_SELFFEED")
    PetCannotSelfFeed,

    @SerializedName("PET_NAME_EMOJI_NOT_SUPPORT")
    PetNameEmojiNotSupport("error_toast_missing_emoji"),

    @SerializedName("PET_NAME_IS_DUPLICATED")
    PetNameIsDuplicated,

    @SerializedName("PET_NAME_SPACE")
    PetNameSpace,

    @SerializedName("NOT_ALLOWED_TO_CREATE_ROOM")
    NotAllowedToCreateRoom,

    @SerializedName("DECOR_USER_NOT_FOUND")
    DecorUserNotFound,

    @SerializedName("PET_ACCESSORY_INSUFFICIENT_BALANCE")
    PetAccessoryInSufficientBalance,

    @SerializedName("PET_ACCESSORY_EXPIRED")
    PetAccessoryExpired,

    @SerializedName("PET_GIFT_IS_NOT_ALLOWED_IN_GROUPCALL")
    PetGiftIsNotAllowedInGroupCall,

    @SerializedName("GIFT_DISCOUNT_EXPIRED")
    GiftDiscountExpired,

    @SerializedName("STREAMER_HAS_NOT_ACCEPTED_TERMS_OF_USE")
    StreamerHasNotAcceptedTermsOfUse,

    @SerializedName("MERCHANDISE_ID_IS_NOT_ENOUGH")
    MerchandiseIdIsNotEnough,

    @SerializedName("VIEWER_SENDS_IMAGE")
    ViewerSendsImage,

    @SerializedName("USER_COMMENT_HAS_BEEN_MUTED")
    UserCommentHasBeenMuted,

    @SerializedName("ROYAL_LEVEL_RELEGATE")
    RoyalLevelRelegate,

    /**
     * This wire value is a lowercase sentence with spaces, not a code; Gson must receive exactly
     * this text, including case and spaces, to produce BalanceNotEnough.
     */
    @SerializedName("balance is not enough for this currency")
    BalanceNotEnough,

    @SerializedName("IN_APP_PURCHASE_EXCEED_LIMIT")
    InAppPurchaseExceedLimit,

    @SerializedName("DESCRIPTION_BREAK_LINE")
    DescriptionBreakLine,

    @SerializedName("TOO_MANY_REQUEST_ERROR")
    TooManyRequestError,

    @SerializedName("LIVE_IS_ENDED")
    LiveIsEnded,

    @SerializedName("ERR_DAILY_MISSION_DISABLED")
    DailyMissionDisabled,

    /**
     * From here on the constant names repeat their wire strings in upper snake case instead of
     * being converted to camel case.
     */
    @SerializedName("ERR_TORMELIN_GENERATOR_IN_PROGRESS")
    ERR_TORMELIN_GENERATOR_IN_PROGRESS,

    @SerializedName("ERR_TORMELIN_GENERATOR_LIMIT_NUMBER_REACHED")
    ERR_TORMELIN_GENERATOR_LIMIT_NUMBER_REACHED,

    @SerializedName("ERR_TORMELIN_GENERATOR_RATE_LIMITED")
    ERR_TORMELIN_GENERATOR_RATE_LIMITED,

    @SerializedName("ERR_TORMELIN_GENERATOR_DAILY_RATE_LIMITED")
    ERR_TORMELIN_GENERATOR_DAILY_RATE_LIMITED,

    @SerializedName("ERR_TORMELIN_CONFIG_DISABLED")
    ERR_TORMELIN_CONFIG_DISABLED,

    @SerializedName("ERR_TORMELIN_GENERATOR_CONFIG_DISABLED")
    ERR_TORMELIN_GENERATOR_CONFIG_DISABLED,

    @SerializedName("INVALID_CAMPAIGN_WISHLIST_GIFTS")
    INVALID_CAMPAIGN_WISHLIST_GIFTS,

    @SerializedName("INVALID_GIFT_PERIOD")
    INVALID_GIFT_PERIOD,

    @SerializedName("WISHLIST_GIFT_CANNOT_BE_SENT")
    WISHLIST_GIFT_CANNOT_BE_SENT,

    @SerializedName("INVALID_CHILD_GIFT_PERIOD")
    INVALID_CHILD_GIFT_PERIOD,

    @SerializedName("CAPSULE_DOES_NOT_CONTAIN_CHILD_GIFT")
    CAPSULE_DOES_NOT_CONTAIN_CHILD_GIFT

}
