/*
 * Wraps one SharedPreferences instance in typed getters and setters, most of them paired around a
 * string key from the companion object. Simple values go straight through the platform get and put
 * calls, each with a default chosen for its key. Enums are stored by name or by ordinal. Lists,
 * maps and DTOs are turned into JSON with Gson and read back whole; compound values such as
 * hotkeys, purchases and card frames are read in full, changed in memory and written back in full.
 * Every write goes through the androidx edit extension, which applies asynchronously unless commit
 * is requested.
 */
package com.privolor.waveradio.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.edit

import app.Environment
import app.ui.toolbar.HotKeyItem
import app.ui.toolbar.ToolbarRole
import app.util.getLocalizedString

import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LoginInfo
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.forum.ForumCategory
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.dto.purchase.PurchaseDto
import com.privolor.waveradio.dto.purchase.toPurchaseDto

import org.koin.core.component.KoinComponent

import logging.Logger

import io.reactivex.subjects.PublishSubject

import java.lang.reflect.Type
import java.util.Date

class PreferenceStorage(
    internal val preferences: SharedPreferences,
    private val gson: Gson,
    private val applicationContext: Context
) : KoinComponent {

    /**
     * Pairs a count of consecutive opening days with the date of the last opening. It is
     * Parcelable so it can travel in a Bundle or Intent, and equals, hashCode and toString are
     * written out by hand. Saving it in preferences does not use the parcel path:
     * setConsecutiveOpenInfo stores the two fields under separate keys.
     */
    class ConsecutiveOpenInfo(val consecutiveDayCount: Int, val lastTimeOpenDate: Date) :
        Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConsecutiveOpenInfo> =
                object : Parcelable.Creator<ConsecutiveOpenInfo> {
                    override fun createFromParcel(source: Parcel): ConsecutiveOpenInfo =
                        ConsecutiveOpenInfo(source)

                    override fun newArray(size: Int): Array<ConsecutiveOpenInfo?> =
                        arrayOfNulls(size)
                }
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, the int first and then the
         * serialized Date. Changing one order without the other mixes up the fields or fails the
         * cast.
         */
        private constructor(source: Parcel) : this(
            source.readInt(),
            source.readSerializable() as Date
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConsecutiveOpenInfo) return false

            if (consecutiveDayCount != other.consecutiveDayCount) return false
            if (lastTimeOpenDate != other.lastTimeOpenDate) return false

            return true
        }

        /**
         * Uses the usual 31-based combination: a count of 3 and a date whose hash is 10 give 31 *
         * 3 + 10 = 103. equals compares the same two fields, so equal objects also get equal
         * hashes.
         */
        override fun hashCode(): Int {
            var result = consecutiveDayCount
            result = 31 * result + lastTimeOpenDate.hashCode()
            return result
        }

        override fun toString(): String {
            return "ConsecutiveOpenInfo(consecutiveDayCount=$consecutiveDayCount, lastTimeOpenDate=$lastTimeOpenDate)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(consecutiveDayCount)
            dest.writeSerializable(lastTimeOpenDate)
        }
    }

    /**
     * One subject is shared by every caller of getChangeSubject. It carries Unit, so subscribers
     * get no payload, and as a PublishSubject it does not replay earlier events to late
     * subscribers.
     */
    private val changeSubject = PublishSubject.create<Unit>()

    fun getChangeSubject() = changeSubject

    /**
     * The environment is stored by enum name and falls back to PROD when unset. A stored name that
     * no longer matches an Environment constant makes valueOf throw IllegalArgumentException.
     */
    fun getHostKey(): Environment {
        return Environment.valueOf(
            preferences.getStringOrThrow(
                HOST_KEY,
                Environment.PROD.name
            )
        )
    }

    fun setHostKey(value: Environment) {
        preferences.edit {
            putString(HOST_KEY, value.name)
        }
    }

    /**
     * Returns null when no token is stored. setAccessToken(null) passes null to putString, which
     * the platform treats like remove, so hasAccessToken then reports false.
     */
    fun getAccessToken() = preferences.getString(ACCESS_TOKEN, null)

    fun hasAccessToken(): Boolean {
        return getAccessToken() != null
    }

    /**
     * Defaults to an empty string. clearGoogleTokens writes empty strings instead of removing the
     * keys, so after clearing this returns "" and not null.
     */
    fun getGoogleIdToken() = preferences.getString(GOOGLE_ID_TOKEN, "")

    fun getSignUpMethod() = preferences.getString(SIGN_UP_METHOD, "") ?: ""

    /**
     * The two tokens are written in separate edit blocks, so they are applied as two independent
     * edits rather than one.
     */
    fun saveGoogleTokens(idToken: String, googleAccessToken: String) {
        setGoogleIdToken(idToken)
        setGoogleAccessToken(googleAccessToken)
    }

    /**
     * Leaves both keys present, holding empty strings, which differs from clearLoginData's use of
     * remove for the access token.
     */
    fun clearGoogleTokens() {
        setGoogleAccessToken("")
        setGoogleIdToken("")
    }

    /**
     * The sign-up method is written before the access token, and each write is its own edit.
     */
    fun saveLogin(
        loginInfo: LoginInfo,
        signUpMethod: String
    ) {
        setSignUpMethod(signUpMethod)
        saveLoginInfo(loginInfo)
    }

    /**
     * Reads only token from LoginInfo. The sign-up method is set by saveLogin, not here.
     */
    fun saveLoginInfo(loginInfo: LoginInfo) {
        setAccessToken(loginInfo.token)
    }

    /**
     * All removals share one edit block, so they are applied together. The access token and the
     * listed gift, chat, guide and tab keys are dropped. The Google tokens, the sign-up method,
     * per-user purchases and most settings are not in this list and stay.
     */
    fun clearLoginData() {
        preferences.edit {
            remove(ACCESS_TOKEN)
            remove(LAST_SHOW_RECOMMEND_LIVES_TIMESTAMP)
            remove(HAS_QUALIFIED_LOGIN)
            remove(LAST_GIFT_DIALOG_PAGE_ID)
            remove(GROUP_CALL_LAST_GIFT_DIALOG_PAGE_ID)
            remove(LATEST_GIFT_RECEIVER_ID)
            remove(LATEST_GIFT_RECEIVER_LIVE_ID)
            remove(CHAT_SQUARE_PAY)
            remove(SHOW_CHAT_UNREAD)
            remove(LAST_MESSAGE_TIME)
            remove(WELCOME_MODE_GUIDE_SEEN)
            remove(PREV_SELECTED_TAB)
        }
    }

    /**
     * The category is stored by ordinal. getForumCategory indexes values() with it and defaults to
     * HOT's ordinal, so reordering or inserting ForumCategory constants changes which category an
     * earlier saved number maps to.
     */
    fun setForumCategory(value: ForumCategory) {
        preferences.edit { putInt(FORUM_CATEGORY, value.ordinal) }
    }

    fun getForumCategory(): ForumCategory {
        val value = preferences.getInt(FORUM_CATEGORY, ForumCategory.HOT.ordinal)
        return ForumCategory.values()[value]
    }

    /**
     * 0 stands for not yet recorded, for this key and the D1, D7 and D30 times alike.
     * isLogTimeMissing reads all four raw keys with that same 0 default.
     */
    fun getFirstLaunchTime(): Long {
        return preferences.getLong(FIRST_LAUNCH_TIME, 0)
    }

    fun setFirstLaunchTime(timestamp: Long) {
        preferences.edit { putLong(FIRST_LAUNCH_TIME, timestamp) }
    }

    fun getLogD1Time(): Long {
        return preferences.getLong(LOG_D1_TIME, 0)
    }

    fun setLogD1Time(timestamp: Long) {
        preferences.edit { putLong(LOG_D1_TIME, timestamp) }
    }

    fun getLogD7Time(): Long {
        return preferences.getLong(LOG_D7_TIME, 0)
    }

    fun setLogD7Time(timestamp: Long) {
        preferences.edit { putLong(LOG_D7_TIME, timestamp) }
    }

    fun getLogD30Time(): Long {
        return preferences.getLong(LOG_D30_TIME, 0)
    }

    fun setLogD30Time(timestamp: Long) {
        preferences.edit { putLong(LOG_D30_TIME, timestamp) }
    }

    /**
     * Defaults to true, so a fresh install reads true until setFirstLogOpen(false) is stored.
     */
    fun isFirstLogOpen(): Boolean {
        return preferences.getBoolean(FIRST_LOG_OPEN, true)
    }

    fun setFirstLogOpen(result: Boolean) {
        preferences.edit { putBoolean(FIRST_LOG_OPEN, result) }
    }

    fun setToDiscountTab(value: Boolean) {
        preferences.edit {
            putBoolean(TO_DISCOUNT_TAB, value)
        }
    }

    fun isToDiscountTab(): Boolean {
        return preferences.getBoolean(TO_DISCOUNT_TAB, false)
    }

    fun setShakeScreenshotSwitch(enabled: Boolean) {
        preferences.edit { putBoolean(SHAKE_SCREENSHOT_SWITCH, enabled) }
    }

    fun isShakeScreenshotSwitch(): Boolean {
        return preferences.getBoolean(SHAKE_SCREENSHOT_SWITCH, true)
    }

    /** When the chat list was last opened, in epoch seconds. */
    fun saveChatListVisitedAt(epochSecond: Long) {
        preferences.edit { putLong(CHAT_LIST_VISITED_AT, epochSecond) }
    }

    fun setFirstLaunch(value: Boolean) {
        preferences.edit { putBoolean(FIRST_LAUNCH, value) }
    }

    fun isFirstLaunch(): Boolean {
        return preferences.getBoolean(FIRST_LAUNCH, true)
    }

    fun setGoogleAccessToken(token: String?) {
        preferences.edit { putString(GOOGLE_ACCESS_TOKEN, token) }
    }

    /**
     * Passing null removes the key, since the platform treats putString with null as remove. That
     * is how hasAccessToken can turn false outside clearLoginData.
     */
    fun setAccessToken(token: String?) {
        preferences.edit { putString(ACCESS_TOKEN, token) }
    }

    fun setGoogleIdToken(idToken: String?) {
        preferences.edit { putString(GOOGLE_ID_TOKEN, idToken) }
    }


    fun setSignUpMethod(value: String) {
        preferences.edit { putString(SIGN_UP_METHOD, value) }
    }

    fun getGamePromoVersion(): Int {
        return preferences.getInt(GAME_PROMO_VERSION, 0)
    }

    fun setGamePromoVersion(version: Int) {
        preferences.edit { putInt(GAME_PROMO_VERSION, version) }
    }

    fun getGamePromoTimes(): Int {
        return preferences.getInt(GAME_PROMO_TIMES, 0)
    }


    fun setGamePromoTimes(times: Int) {
        preferences.edit { putInt(GAME_PROMO_TIMES, times) }
    }


    /**
     * Null removes both keys in one edit. Otherwise the date is stored as epoch milliseconds from
     * Date.time, so getConsecutiveOpenInfo can rebuild an equal Date.
     */
    fun setConsecutiveOpenInfo(consecutiveOpenInfo: ConsecutiveOpenInfo?) {
        preferences.edit {
            if (consecutiveOpenInfo == null) {
                remove(CONSECUTIVE_OPEN_DAY_COUNT)
                remove(CONSECUTIVE_OPEN_LAST_TIME)
            } else {
                putInt(CONSECUTIVE_OPEN_DAY_COUNT, consecutiveOpenInfo.consecutiveDayCount)
                putLong(CONSECUTIVE_OPEN_LAST_TIME, consecutiveOpenInfo.lastTimeOpenDate.time)
            }
        }
    }

    /**
     * -1 marks a missing key for both fields, and an object is built only when both hold values.
     * For example, count 4 with no time yields null, while count 4 with time 1000 yields
     * ConsecutiveOpenInfo(4, Date(1000)). A stored count of -1 also reads as absent.
     */
    fun getConsecutiveOpenInfo(): ConsecutiveOpenInfo? {
        var result: ConsecutiveOpenInfo? = null
        val openDayCount = preferences.getInt(CONSECUTIVE_OPEN_DAY_COUNT, -1)
        val lastTime = preferences.getLong(CONSECUTIVE_OPEN_LAST_TIME, -1L)
        if (openDayCount != -1 && lastTime != -1L) {
            result = ConsecutiveOpenInfo(openDayCount, Date(lastTime))
        }
        return result
    }

    fun setLanguage(value: String) {
        preferences.edit { putString(LANGUAGE, value) }
    }

    fun getLanguage(): String {
        return preferences.getString(LANGUAGE, "") ?: ""
    }

    /**
     * Unlike the other time keys this one defaults to -1 rather than 0, so callers must test for
     * -1 to detect an unset value.
     */
    fun getFirstOpenDate(): Long {
        return preferences.getLong(FIRST_OPEN_DATE, -1L)
    }

    fun setFirstOpenDate(
        value: Long
    ) {
        preferences.edit { putLong(FIRST_OPEN_DATE, value) }
    }

    fun setSavedGender(value: Int) {
        preferences.edit { putInt(SAVED_GENDER, value) }
    }

    fun getSavedGender(): Int {
        return preferences.getInt(SAVED_GENDER, 0)
    }

    fun setShowDiscountGiftDialog(value: Boolean) {
        preferences.edit { putBoolean(SHOW_DISCOUNT_GIFT_DIALOG, value) }
    }

    fun isShowDiscountGiftDialog(): Boolean {
        return preferences.getBoolean(SHOW_DISCOUNT_GIFT_DIALOG, false)
    }

    fun setShowGiftDialog(value: Boolean) {
        preferences.edit { putBoolean(SHOW_GIFT_DIALOG, value) }
    }

    fun isShowGiftDialog(): Boolean {
        return preferences.getBoolean(SHOW_GIFT_DIALOG, false)
    }

    // Returns true only the first time; the flag is cleared once read
    fun shouldShowKycUpdateDialog(): Boolean {
        var result = preferences.getBoolean(SHOW_KYC_UPDATE_DIALOG, true)
        if (result) {
            preferences.edit { putBoolean(SHOW_KYC_UPDATE_DIALOG, false) }
        }
        return result
    }

    // Returns true only the first time; the flag is cleared once read
    fun shouldShowEditPetInfoDialog(): Boolean {
        var result = preferences.getBoolean(SHOW_EDIT_PET_INFO_DIALOG, true)
        if (result) {
            preferences.edit { putBoolean(SHOW_EDIT_PET_INFO_DIALOG, false) }
        }
        return result
    }

    /**
     * Gson turns a null category into the text "null", and getSelectedLiveCategory parses that
     * back to null. Passing null therefore clears the selection without removing the key.
     */
    fun setSelectedLiveCategory(value: Category?) {
        preferences.edit { putString(SELECTED_LIVE_CATEGORY_ID, gson.toJson(value)) }
    }

    /**
     * An unset key yields "" and returns null without calling Gson. Any other text goes to Gson as
     * a Category.
     */
    fun getSelectedLiveCategory(): Category? {
        val value = preferences.getStringOrThrow(SELECTED_LIVE_CATEGORY_ID, "")
        if (value.isNotEmpty()) {
            return gson.fromJson(value, Category::class.java)
        }
        return null
    }


    fun setRegionKey(value: UserDto.StreamerRegion) {
        preferences.edit { putString(REGION_KEY, value.name) }
    }

    /**
     * The region is stored by name with TW as the fallback. A name that no longer matches a
     * StreamerRegion constant makes valueOf throw.
     */
    fun getRegionKey(): UserDto.StreamerRegion {
        return UserDto.StreamerRegion.valueOf(
            preferences.getStringOrThrow(
                REGION_KEY,
                UserDto.StreamerRegion.TW.name
            )
        )
    }



    fun setJpDmPolicySeen(value: Boolean) {
        preferences.edit { putBoolean(JP_DM_POLICY_SEEN, value) }
    }

    fun isJpDmPolicySeen() = preferences.getBoolean(JP_DM_POLICY_SEEN, false)

    fun setCommentHotkeyEnabled(value: Boolean) {
        preferences.edit { putBoolean(ENABLE_SETTING_COMMENT_HOTKEY, value) }
    }

    /**
     * Comment hotkeys start enabled, since the default is true. Welcome mode below starts
     * disabled.
     */
    fun isCommentHotkeyEnabled() = preferences.getBoolean(ENABLE_SETTING_COMMENT_HOTKEY, true)

    fun setWelcomeModeEnabled(value: Boolean) {
        preferences.edit { putBoolean(ENABLE_WELCOME_MODE, value) }
    }

    fun isWelcomeModeEnabled() = preferences.getBoolean(ENABLE_WELCOME_MODE, false)

    fun setGiftHintCount(value: Int) {
        preferences.edit { putInt(GIFT_HINT_COUNT, value) }
    }

    fun getGiftHintCount() = preferences.getInt(GIFT_HINT_COUNT, 0)

    /**
     * One JSON object per role holds every user's hotkeys: the outer key is the user id and the
     * inner map goes from hotkey index to item. When the key is unset, Gson gets null input and
     * returns null, so an empty mutable map is returned. The TypeToken keeps the generic types, so
     * Gson rebuilds the nested maps with Int keys instead of raw objects.
     */
    fun getHotkeyItems(config: ToolbarRole): MutableMap<String, MutableMap<Int, HotKeyItem>> {
        val type: Type = object : TypeToken<Map<String, Map<Int, HotKeyItem>>>() {}.type
        return gson.fromJson<MutableMap<String, MutableMap<Int, HotKeyItem>>?>(
            preferences.getString(hotkeyKey(config), null),
            type
        ) ?: mutableMapOf()
    }

    /**
     * Reads the whole role map, changes it and writes it back. The item takes the place of any
     * entry at the same index for this user, or starts a new inner map for a user with none. For
     * example, user "a" holding indexes 0 and 1 who saves index 1 keeps 0 and gets the new item at
     * 1.
     */
    fun saveHotkeyItem(config: ToolbarRole, userId: String, item: HotKeyItem) {
        val hotkeyItems: MutableMap<String, MutableMap<Int, HotKeyItem>> = this.getHotkeyItems(
            config
        )
        val map = hotkeyItems[userId]
        if (map == null) {
            hotkeyItems[userId] = mutableMapOf(item.index to item)
        } else {
            if (map.containsKey(item.index)) {
                map.replace(item.index, item)
            } else {
                map[item.index] = item
            }
        }

        preferences.edit {
            putString(
                hotkeyKey(config),
                gson.toJson(hotkeyItems)
            )
        }
    }

    /**
     * Used as an expression, this when must cover every ToolbarRole, so a new role will not
     * compile until it gets its own key. Viewer and streamer hotkeys are stored apart.
     */
    private fun hotkeyKey(config: ToolbarRole) = when (config) {
        ToolbarRole.Viewer -> COMMENT_HOTKEY_VIEWER
        ToolbarRole.Streamer -> COMMENT_HOTKEY_STREAMER
    }

    /**
     * Narrows the platform's String? result to String for keys read with a non-null default. The
     * error branch runs only if getString returns null despite that default.
     */
    private fun SharedPreferences.getStringOrThrow(
        key: String,
        defValue: String
    ) = getString(key, defValue) ?: error("never happen when provide nonnull default value")

    /**
     * The sort order is stored by name with Default as the fallback, and valueOf throws if a
     * stored name no longer matches a constant.
     */
    fun getLivesSortBy(): LiveRepository.LiveSortOrder {
        return LiveRepository.LiveSortOrder.valueOf(
            preferences.getStringOrThrow(
                LIVES_SORT_BY,
                LiveRepository.LiveSortOrder.Default.name
            )
        )
    }

    fun setLivesSortBy(value: LiveRepository.LiveSortOrder) {
        preferences.edit { putString(LIVES_SORT_BY, value.name) }
    }

    fun getLastMessageTime(): Long {
        return preferences.getLong(LAST_MESSAGE_TIME, 0)
    }

    fun setLastMessageTime(value: Long) {
        preferences.edit { putLong(LAST_MESSAGE_TIME, value) }
    }

    fun setShowChatUnread(value: Boolean) {
        preferences.edit { putBoolean(SHOW_CHAT_UNREAD, value) }
    }

    fun isShowChatUnread(): Boolean {
        return preferences.getBoolean(SHOW_CHAT_UNREAD, false)
    }

    /** The time the chat square's charge prompt was answered (0 when dismissed). Cleared on logout. */
    fun setChargeCancelTimeMilli(value: Long) {
        preferences.edit { putLong(CHAT_SQUARE_PAY, value) }
    }


    /**
     * The live id itself is the preference key, with no prefix, and the value is the current
     * wall-clock time in milliseconds.
     */
    private fun addRecordedLiveTimestampKey(liveId: String) {
        preferences.edit {
            putLong(liveId, System.currentTimeMillis())
        }
    }

    /**
     * A stored value of 0 or below counts as absent. The first call records the time, and later
     * calls leave it unchanged until consumeLiveTimestamp removes it.
     */
    fun recordLiveTimestampIfAbsent(liveId: String) {
        val timestamp = preferences.getLong(liveId, 0L)
        if (timestamp > 0) return // Already recorded
        addRecordedLiveTimestampKey(liveId)
    }

    // Reads the recorded timestamp for the live and removes it
    fun consumeLiveTimestamp(liveId: String): Long {
        // Returns 0 when nothing was recorded and then removes nothing. A positive value is
        // returned and its key deleted, so a second call for the same live returns 0.
        return preferences.getLong(liveId, 0L).also { timestamp ->
            if (timestamp > 0)
                preferences.edit {
                    remove(liveId)
                }
        }
    }

    fun setLiveRoomPagerScrollable(value: Boolean) {
        preferences.edit { putBoolean(LIVE_ROOM_PAGER_SCROLLABLE, value) }
    }

    fun isLiveRoomPagerScrollable(): Boolean {
        return preferences.getBoolean(LIVE_ROOM_PAGER_SCROLLABLE, true)
    }


    fun setLastShowPopupTime(value: Long) {
        preferences.edit { putLong(LAST_SHOW_POPUP_TIME, value) }
    }

    fun getLastShowPopupTime(): Long {
        return preferences.getLong(LAST_SHOW_POPUP_TIME, 0)
    }


    fun setLiveRoomSwipeUpEnable(value: Boolean) {
        preferences.edit { putBoolean(LIVE_ROOM_swipe_UP_ENABLE, value) }
    }

    fun isLiveRoomSwipeUpEnable(): Boolean {
        return preferences.getBoolean(LIVE_ROOM_swipe_UP_ENABLE, true)
    }

    fun isRestoreUser(): Boolean {
        return preferences.getBoolean(IS_RESTORE_USER, false)
    }

    fun setRestoreUser(value: Boolean) {
        preferences.edit { putBoolean(IS_RESTORE_USER, value) }
    }

    fun getLastHeartCountDownTimeStamp(): Long {
        return preferences.getLong(LAST_HEART_COUNT_DOWN_TIME_STAMP, 0)
    }

    fun setLastHeartCountDownTimeStamp(value: Long) {
        preferences.edit { putLong(LAST_HEART_COUNT_DOWN_TIME_STAMP, value) }
    }


    /**
     * True only when a first launch time exists and at least one of the D1, D7 or D30 times is
     * still 0. For example, launch time 5000 with D1 and D7 set but D30 at 0 gives true. A launch
     * time of 0 gives false whatever the other keys hold.
     */
    fun isLogTimeMissing(): Boolean {
        val isMissed = preferences.getLong(FIRST_LAUNCH_TIME, 0) != 0L && (
                preferences.getLong(LOG_D1_TIME, 0) == 0L ||
                        preferences.getLong(LOG_D7_TIME, 0) == 0L ||
                        preferences.getLong(LOG_D30_TIME, 0) == 0L
                )
        return isMissed
    }


    fun setGroupCallLastGiftDialogPageId(value: String?) {
        preferences.edit { putString(GROUP_CALL_LAST_GIFT_DIALOG_PAGE_ID, value) }
    }

    /**
     * Defaults to an empty string, while the gift receiver getters below default to null. Setting
     * null removes the key, so this then returns "".
     */
    fun getGroupCallLastGiftDialogPageId(): String? {
        return preferences.getString(GROUP_CALL_LAST_GIFT_DIALOG_PAGE_ID, "")
    }


    fun setLastGiftDialogPageId(value: String?) {
        preferences.edit { putString(LAST_GIFT_DIALOG_PAGE_ID, value) }
    }

    fun getLastGiftDialogPageId() = preferences.getString(LAST_GIFT_DIALOG_PAGE_ID, "")

    fun setLatestGiftReceiverId(receiverId: String?) {
        preferences.edit { putString(LATEST_GIFT_RECEIVER_ID, receiverId) }
    }

    fun getLatestGiftReceiverId(): String? = preferences.getString(LATEST_GIFT_RECEIVER_ID, null)

    fun setLatestGiftReceiverLiveId(receiverLiveId: String?) {
        preferences.edit { putString(LATEST_GIFT_RECEIVER_LIVE_ID, receiverLiveId) }
    }

    fun getLatestGiftReceiverLiveId(): String? =
        preferences.getString(LATEST_GIFT_RECEIVER_LIVE_ID, null)

    /**
     * Purchases are kept per user under PURCHASE_TOKEN_ followed by the user id, so id 42 gives
     * PURCHASE_TOKEN_42, holding a JSON array of PurchaseDto. An unset key, or the empty string
     * left by clearPurchases, makes Gson return null, so the fallback keeps the list empty.
     */
    fun getPurchases(userDto: UserDto): ArrayList<Purchase> {
        val key = PURCHASE_TOKEN + userDto.id
        val json = preferences.getStringOrThrow(key, "")
        val listType = object : TypeToken<ArrayList<PurchaseDto>>() {}.type
        var list = ArrayList<PurchaseDto>()
        list = Gson().fromJson(json, listType) ?: list

        // Either branch hands back a new mutable ArrayList of billing Purchase objects, which
        // savePurchase then appends to.
        if (list.isEmpty()) {
            return ArrayList()
        } else {
            return ArrayList(list.map { it.toPurchase() })
        }
    }

    /**
     * Appends the new purchase to the stored list and rewrites the list whole. Nothing checks for
     * an entry with the same token, so saving one purchase twice stores it twice.
     */
    fun savePurchase(userDto: UserDto, update: Purchase) {
        val key = PURCHASE_TOKEN + userDto.id
        val existingPurchases = getPurchases(userDto)
        existingPurchases.add(update)
        // Each Purchase is turned back into a PurchaseDto before serializing, so the stored form
        // matches what getPurchases parses.
        val json = gson.toJson(existingPurchases.map { it.toPurchaseDto() })
        preferences.edit { putString(key, json) }
    }

    // Keeps only the stored purchases that carry the given token
    fun saveMatchingPurchases(userDto: UserDto, token: String) {
        // When no stored purchase matches, an empty JSON array is written, which getPurchases
        // reads back as an empty list.
        val key = PURCHASE_TOKEN + userDto.id
        val json = gson.toJson(
            getPurchases(userDto).filter {
                it.purchaseToken == token
            }.map { purchase -> purchase.toPurchaseDto() }
        )
        preferences.edit { putString(key, json) }
    }

    // Drops the stored purchases that carry the given token
    fun removePurchase(userDto: UserDto, token: String) {
        // The whole list is rewritten. A token that matches nothing leaves every entry in place,
        // only serialized again.
        val key = PURCHASE_TOKEN + userDto.id
        val json = gson.toJson(getPurchases(userDto).filterNot { it.purchaseToken == token }.map { it.toPurchaseDto() })
        preferences.edit { putString(key, json) }
    }

    /**
     * Writes an empty string instead of removing the key; getPurchases handles it like an unset
     * key and returns an empty list.
     */
    fun clearPurchases(userDto: UserDto) {
        val key = PURCHASE_TOKEN + userDto.id
        preferences.edit { putString(key, "") }
    }

    fun setRefreshLiveListTimespanInSecond(timespanInSecond: Int) {
        preferences.edit { putInt(REFRESH_LIVE_LIST_TIMESPAN_IN_SECOND, timespanInSecond) }
    }

    /**
     * Defaults to 180 seconds when no value has been stored.
     */
    fun getRefreshLiveListTimespanInSecond() =
        preferences.getInt(REFRESH_LIVE_LIST_TIMESPAN_IN_SECOND, 180)

    fun setLastShareImageUri(uri: String?) {
        preferences.edit { putString(LAST_SHARE_IMAGE_URI, uri) }
    }

    fun getLastShareImageUri() =
        preferences.getString(LAST_SHARE_IMAGE_URI, null)


    fun setTormeLinHintSeen(seen: Boolean) {
        preferences.edit { putBoolean(SOUND_MARK_HINT_SEEN, seen) }
    }

    fun isTormeLinHintSeen() = preferences.getBoolean(SOUND_MARK_HINT_SEEN, false)

    /**
     * This flag uses a literal key instead of a companion constant, so the getter and setter must
     * keep the same text.
     */
    fun hasShownGenAnnouncement() = preferences.getBoolean("has_shown_gen_announcement", false)
    fun setHasShownGenAnnouncement(value: Boolean) {
        preferences.edit { putBoolean("has_shown_gen_announcement", value) }
    }

    fun setPrevSelectBullet(bulletId: Int) {
        preferences.edit { putInt(PREV_SELECT_BULLET, bulletId) }
    }

    fun setCashoutHintSeen(seen: Boolean) {
        preferences.edit { putBoolean(CASHOUT_HINT, seen) }
    }

    fun isCashoutHintSeen() = preferences.getBoolean(CASHOUT_HINT, false)

    fun isPushHintDisp(): Boolean {
        return preferences.getBoolean(PUSH_HINT_DISP, false)
    }

    fun setPushHintDisp(on: Boolean) {
        preferences.edit { putBoolean(PUSH_HINT_DISP, on) }
    }


    fun setPullSwipeShow(times: Int) {
        preferences.edit { putInt(PULL_SWIPE_SHOW, times) }
    }
    fun getPullSwipeShow(): Int {
        return preferences.getInt(PULL_SWIPE_SHOW, 0)
    }

    fun setProfileShareTooltipSeen(seen: Boolean) {
        preferences.edit { putBoolean(PROFILE_SHARE_TOOLTIP_SEEN, seen) }
    }

    fun isProfileShareTooltipSeen() = preferences.getBoolean(PROFILE_SHARE_TOOLTIP_SEEN, false)

    fun setPlaybackFgsHintSeen(seen: Boolean) {
        preferences.edit { putBoolean(PLAYBACK_FGS_HINT_SEEN, seen) }
    }

    fun isPlaybackFgsHintSeen(): Boolean {
        return preferences.getBoolean(PLAYBACK_FGS_HINT_SEEN, false)
    }

    /** The game tips take the place of the playback hint once that hint has been dismissed. */
    fun isGameTipsEnabled() = isPlaybackFgsHintSeen()


    fun setDefaultBulletChecked(check: Boolean) {
        preferences.edit { putBoolean(DEFAULT_BULLET_CHECKED, check) }
    }

    fun isDefaultBulletChecked() = preferences.getBoolean(DEFAULT_BULLET_CHECKED, false)

    fun setSaveMyPlay(save: Boolean) {
        preferences.edit { putBoolean(SAVE_MY_PLAY, save) }
    }

    /**
     * Saving plays defaults to on. The other game flags around it default to false.
     */
    fun isSaveMyPlay() = preferences.getBoolean(SAVE_MY_PLAY, true)

    fun setShowJpRacingGameCaptionAgree(agree: Boolean) {
        preferences.edit { putBoolean(SHOW_JP_RACING_GAME_CAPTION_AGREE, agree) }
    }

    fun setShowJpRedblueGameCaptionAgree(agree: Boolean) {
        preferences.edit { putBoolean(SHOW_JP_REDBLUE_GAME_CAPTION_AGREE, agree) }
    }

    fun isShowJpRedblueGameCaptionAgree() =
        preferences.getBoolean(SHOW_JP_REDBLUE_GAME_CAPTION_AGREE, false)


    fun isShowJpRacingGameCaptionAgree(): Boolean {
        return preferences.getBoolean(SHOW_JP_RACING_GAME_CAPTION_AGREE, false)
    }

    /**
     * Falls back to "-1,-1" when unset, which getStickerPosition parses as Position(-1, -1).
     */
    private fun getPreferredStickerPosition() =
        preferences.getString(
            PREFERRED_STICKER_POSITION,
            DEFAULT_STICKER_POSITION_TEXT
        ) ?: error("should be default string")

    private fun putPreferredStickerPosition(position: String?) {
        preferences.edit { putString(PREFERRED_STICKER_POSITION, position) }
    }


    // Stored as "x,y"
    fun setStickerPosition(pair: Pair<Float, Float>) {
        val content = "${pair.first},${pair.second}"
        // Floats are written in Kotlin's default form: (1.5f, 2f) becomes "1.5,2.0", which toFloat
        // reads back.
        Logger.log("StickerPosition set: $content")
        putPreferredStickerPosition(content)
    }

    /**
     * The stored text must hold exactly two comma-separated floats. "-1,-1" becomes [-1.0, -1.0],
     * zipWithNext yields one pair, and single returns it. With three numbers zipWithNext yields
     * two pairs and single throws, and a part that is not a number makes toFloat throw
     * NumberFormatException.
     */
    fun getStickerPosition(): Position {
        val positionArray = getPreferredStickerPosition().split(",").map {
            it.toFloat()
        }
        val pair = positionArray.zipWithNext().single()
        val position = Position(pair.first, pair.second)
        Logger.log("StickerPosition get: $position")
        return position
    }

    fun getPreferredStickerId() = preferences.getString(
        PREFERRED_STICKER_ID,
        ""
    ) ?: error("default should be empty string")

    fun setPreferredStickerId(value: String) {
        preferences.edit { putString(PREFERRED_STICKER_ID, value) }
    }

    fun getPreferredStickerContent() = preferences.getString(
        PREFERRED_STICKER_CONTENT,
        ""
    ) ?: error("default should be empty string")

    fun setPreferredStickerContent(value: String) {
        preferences.edit { putString(PREFERRED_STICKER_CONTENT, value) }
    }

    /**
     * Maps user id to frame id in one JSON object. The empty default makes Gson return null, which
     * becomes an empty mutable map.
     */
    fun getPreferredCardFrameIds(): MutableMap<String, String> {
        val type = object : TypeToken<Map<String, String>>() {}.type
        return gson.fromJson<MutableMap<String, String>?>(
            preferences.getString(PREFERRED_CARD_FRAME_ID, ""),
            type
        ) ?: mutableMapOf()
    }

    /**
     * Reads the whole map, changes it and writes it back, so entries for other users are kept.
     * Whether or not an entry existed, the one for userId ends up as frameId.
     */
    fun savePreferredCardFrame(userId: String, frameId: String) {
        val map = getPreferredCardFrameIds()
        if (map[userId] == null) {
            map[userId] = ""
        }
        map[userId] = frameId
        preferences.edit {
            putString(
                PREFERRED_CARD_FRAME_ID,
                gson.toJson(map)
            )
        }
    }

    /**
     * Returns -1 when no bullet id has been stored.
     */
    fun getPrevSelectBullet() = preferences.getInt(
        PREV_SELECT_BULLET,
        -1
    )

    fun setPreferMeetMinAge(minAge: Int) {
        preferences.edit { putInt(PREFER_MEET_MIN_AGE, minAge) }
    }

    /**
     * The meet filters all default to -1 when unset, so callers can tell an unset filter from a
     * stored 0.
     */
    fun getPreferMeetMinAge() = preferences.getInt(PREFER_MEET_MIN_AGE, -1)

    fun setPreferMeetMaxAge(maxAge: Int) {
        preferences.edit { putInt(PREFER_MEET_MAX_AGE, maxAge) }
    }

    fun getPreferMeetMaxAge() = preferences.getInt(PREFER_MEET_MAX_AGE, -1)


    fun setPreferMeetGender(gender: Int) {
        preferences.edit { putInt(PREFER_MEET_GENDER, gender) }
    }

    fun getPreferMeetGender() = preferences.getInt(PREFER_MEET_GENDER, -1)

    fun setPreferMeetDistance(distance: Int) {
        preferences.edit { putInt(PREFER_MEET_DISTANCE, distance) }
    }

    fun getPreferMeetDistance() = preferences.getInt(
        PREFER_MEET_DISTANCE,
        -1
    )

    // Three default hotkeys; the short label is the last five characters of the text
    fun createDefaultHotkeys(config: ToolbarRole): List<HotKeyItem> {
        // Builds entries for indexes 0, 1 and 2 only, so defaultEditTextI18nList must hold at
        // least three entries or the lookup throws. For example, a localized text of "Hello there"
        // gives the short label "there". Texts of five characters or fewer are used whole.
        val list = mutableListOf<HotKeyItem>()
        0.until(3).forEach { index ->
            val displayText = getLocalizedString(
                applicationContext,
                config.defaultEditTextI18nList[index]
            )
            list.add(
                HotKeyItem(
                    index,
                    displayText.takeLast(5),
                    displayText
                )
            )
        }
        // toList returns a new read-only list, so callers cannot change the builder list.
        return list.toList()
    }

    fun getThemeBackgroundUrl() = preferences.getString(THEME_BACKGROUND_URL, null)

    fun setThemeBackgroundUrl(url: String?) {
        preferences.edit { putString(THEME_BACKGROUND_URL, url) }
    }

    fun getBroadcastBackgroundUrl() = preferences.getString(BROADCAST_BACKGROUND_URL, null)

    fun setBroadcastBackgroundUrl(url: String?) {
        preferences.edit { putString(BROADCAST_BACKGROUND_URL, url) }
    }

    /**
     * Removes the key, so getThemeBackgroundUrl returns its null default again; the broadcast URL
     * is left in place.
     */
    fun clearThemeBackgroundUrl() {
        preferences.edit { remove(THEME_BACKGROUND_URL) }
    }

    fun setHasQualifiedLogin(hasQualifiedLogin: Boolean) {
        preferences.edit { putBoolean(HAS_QUALIFIED_LOGIN, hasQualifiedLogin) }
    }

    fun hasQualifiedLogin(): Boolean =
        preferences.getBoolean(HAS_QUALIFIED_LOGIN, false)

    fun setHasDeniedLocationPermission(value: Boolean) {
        preferences.edit { putBoolean(HAS_DENIED_LOCATION_PERMISSION, value) }
    }

    fun hasDeniedLocationPermission(): Boolean =
        preferences.getBoolean(HAS_DENIED_LOCATION_PERMISSION, false)

    fun setLastGameResults(value: List<String>) {
        // The list is stored as one comma-joined string, so ["W","L"] is saved as "W,L". An item
        // that itself contains a comma comes back as separate items.
        preferences.edit { putString(LAST_GAME_RESULTS, value.joinToString(",")) }
    }

    fun getLastGameResults(): List<String> {
        // An unset key gives an empty list. A saved empty list was written as "", which splits
        // back into a list holding one empty string.
        return preferences.getString(LAST_GAME_RESULTS, null)?.split(",") ?: emptyList()
    }

    fun getLastFreeGiftTs(): Long {
        return preferences.getLong(LAST_FREE_GIFT_TS, 0)
    }

    fun setLastFreeGiftTs(timeInMills: Long) {
        preferences.edit { putLong(LAST_FREE_GIFT_TS, timeInMills) }
    }


    /**
     * The caller's key is appended to a fixed prefix with no separator, so key "gold" is stored as
     * "VIP_NEVER_SHOWgold". Each key has its own flag, defaulting to false.
     */
    fun setVipNeverShow(key: String, show: Boolean) {
        preferences.edit { putBoolean(VIP_NEVER_SHOW + key, show) }
    }

    fun isVipNeverShow(key: String): Boolean {
        return preferences.getBoolean(VIP_NEVER_SHOW + key, false)
    }

    /**
     * Uses the same prefix scheme as setVipNeverShow, with its own prefix. Each key's value
     * defaults to 0.
     */
    fun setVipConfigDisplayTime(key: String, time: Int) {
        preferences.edit { putInt(VIP_CONFIG_DISPLAY_TIME + key, time) }
    }

    fun getVipConfigDisplayTime(key: String): Int {
        return preferences.getInt(VIP_CONFIG_DISPLAY_TIME + key, 0)
    }


    fun setNextSendWishlistEnableAt(timeInMills: Long) {
        preferences.edit { putLong(NEXT_SEND_WISHLIST_ENABLE_AT, timeInMills) }
    }

    fun getNextSendWishlistEnableAt(): Long {
        return preferences.getLong(NEXT_SEND_WISHLIST_ENABLE_AT, 0)
    }

    fun setWishlistHint1Seen(seen: Boolean) {
        preferences.edit { putBoolean(WISHLIST_HINT1_SEEN, seen) }
    }

    fun isWishlistHint1Seen() = preferences.getBoolean(WISHLIST_HINT1_SEEN, false)

    fun setHonorRollHintSeen(seen: Boolean) {
        preferences.edit { putBoolean(HONOR_ROLL_HINT_SEEN, seen) }
    }

    fun isHonorRollHintSeen() = preferences.getBoolean(HONOR_ROLL_HINT_SEEN, false)

    fun setSwipeCardV2HintSeen(seen: Boolean) {
        preferences.edit { putBoolean(SWIPE_CARD_V2_HINT_SEEN, seen) }
    }

    fun isSwipeCardV2HintSeen() = preferences.getBoolean(SWIPE_CARD_V2_HINT_SEEN, false)

    fun setDailyMissionHintSeen(seen: Boolean) {
        preferences.edit { putBoolean(DAILY_MISSION_HINT_SEEN, seen) }
    }

    fun isDailyMissionHintSeen() = preferences.getBoolean(DAILY_MISSION_HINT_SEEN, false)

    /**
     * The day is stored exactly as given, and the getter returns 0 before any day has been saved.
     */
    fun setDailyMissionEntranceLastCheckDay(day: Int) {
        preferences.edit {
            putInt(DAILY_MISSION_ENTRANCE_LAST_CHECK_DAY, day)
        }
    }

    fun getDailyMissionEntranceLastCheckDay(): Int {
        return preferences.getInt(DAILY_MISSION_ENTRANCE_LAST_CHECK_DAY, 0)
    }

    fun setWelcomeModeGuideSeen(seen: Boolean) {
        preferences.edit { putBoolean(WELCOME_MODE_GUIDE_SEEN, seen) }
    }

    fun isWelcomeModeGuideSeen() = preferences.getBoolean(WELCOME_MODE_GUIDE_SEEN, false)

    fun setGameBetHintSeen(seen: Boolean) {
        preferences.edit { putBoolean(GAME_BET_HINT_SEEN, seen) }
    }

    fun isGameBetHintSeen() = preferences.getBoolean(GAME_BET_HINT_SEEN, false)

    fun setPrivateRoomGuideSeen(seen: Boolean) {
        preferences.edit { putBoolean(PRIVATE_ROOM_GUIDE_SEEN, seen) }
    }

    fun isPrivateRoomGuideSeen() = preferences.getBoolean(PRIVATE_ROOM_GUIDE_SEEN, false)

    fun setClickedTagIdList(afterAddList: List<String>) {
        // The TypeToken tells Gson to write the list as a plain JSON array of strings.
        val type = object : TypeToken<ArrayList<String>>() {}.type
        preferences.edit { putString(CLICKED_TAG_ID_LIST, gson.toJson(afterAddList,type)) }
    }

    /**
     * An unset key yields "", which Gson parses to null, so a new empty ArrayList is returned.
     */
    fun getClickedTagIdList(): ArrayList<String> {
        val json = preferences.getString(CLICKED_TAG_ID_LIST, "")
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return gson.fromJson(json, type) ?: ArrayList()
    }

    /**
     * These strings are the names stored on disk. Changing a value orphans data already saved
     * under the old name, while renaming only the Kotlin constant has no effect on stored data.
     * The constants not marked private can be referenced by other code in the module.
     */
    internal companion object {

        const val LAST_GIFT_DIALOG_PAGE_ID = "last_gift_dialog_page_id"
        const val GROUP_CALL_LAST_GIFT_DIALOG_PAGE_ID =
            "group_call_last_gift_dialog_page_id"
        const val LATEST_GIFT_RECEIVER_ID = "latest_gift_receiver_id"
        const val LATEST_GIFT_RECEIVER_LIVE_ID = "latest_gift_receiver_live_id"
        const val CHAT_SQUARE_PAY = "CHAT_SQUARE_PAY"
        const val REFRESH_LIVE_LIST_TIMESPAN_IN_SECOND =
            "refresh_live_list_timespan_in_second"
        const val LAST_SHOW_POPUP_TIME = "last_show_popup_time"
        const val LAST_SHOW_RECOMMEND_LIVES_TIMESTAMP =
            "last_show_recommend_lives_timestamp"
        const val GOOGLE_ACCESS_TOKEN = "googleAccessToken"
        const val GOOGLE_ID_TOKEN = "googleIdToken"
        const val ACCESS_TOKEN = "accessToken"
        const val FORUM_CATEGORY = "forum_category"
        const val FIRST_LAUNCH_TIME = "first_launch_time"
        const val LOG_D1_TIME = "log_d1_time"
        const val LOG_D7_TIME = "log_d7_time"
        const val LOG_D30_TIME = "log_d30_time"
        const val TO_DISCOUNT_TAB = "to_discount_tab"
        const val FIRST_LOG_OPEN = "first_log_open"
        const val FIRST_OPEN_DATE = "first_open_date"
        const val FIRST_LAUNCH = "first_launch"
        const val IS_RESTORE_USER = "is_restore_user"
        const val LAST_HEART_COUNT_DOWN_TIME_STAMP =
            "last_heart_count_down_time_stamp"
        const val LIVE_ROOM_swipe_UP_ENABLE = "live_room_swipe_up_enable"
        const val LIVE_ROOM_PAGER_SCROLLABLE = "live_room_pager_scrollable"
        const val LAST_MESSAGE_TIME = "LAST_MESSAGE_TIME"
        const val SHOW_CHAT_UNREAD = "SHOW_CHAT_UNREAD"
        const val LIVES_SORT_BY = "lives_sort_by"
        const val HOST_KEY = "hostKey"
        const val TAB = "TAB"
        const val LANGUAGE = "language"
        const val REGION_KEY = "region_key"
        const val COMMENT_HOTKEY_VIEWER = "comment_hotkey_viewer"
        const val COMMENT_HOTKEY_STREAMER = "comment_hotkey_streamer"
        const val ENABLE_SETTING_COMMENT_HOTKEY = "enable_setting_comment_hotkey"
        const val ENABLE_WELCOME_MODE = "enable_welcome_mode"
        const val GIFT_HINT_COUNT = "GIFT_HINT_COUNT"
        const val JP_DM_POLICY_SEEN = "jp_dm_policy_seen"
        const val SIGN_UP_METHOD = "sign_up_method"
        const val SELECTED_LIVE_CATEGORY_ID = "selected_live_category_id"
        const val SHOW_EDIT_PET_INFO_DIALOG = "show_edit_pet_info_dialog"
        const val SHOW_KYC_UPDATE_DIALOG = "show_kyc_update_dialog"
        const val GAME_PROMO_TIMES = "game_promo_times"
        const val GAME_PROMO_VERSION = "game_promo_version"
        const val PREV_SELECTED_TAB = "prev_selected_tab"
        const val CONSECUTIVE_OPEN_DAY_COUNT = "consecutive_open_day_count"
        const val CONSECUTIVE_OPEN_LAST_TIME = "consecutive_open_lastTime"
        const val SHOW_GIFT_DIALOG = "show_gift_dialog"
        const val SHOW_DISCOUNT_GIFT_DIALOG = "show_discount_gift_dialog"
        const val SHAKE_SCREENSHOT_SWITCH = "shake_screenshot_switch"
        const val SAVED_GENDER = "SAVED_GENDER"
        const val LAST_SHARE_IMAGE_URI = "last_share_image_uri"
        const val PREV_SELECT_BULLET = "prev_select_bullet"
        const val CASHOUT_HINT = "cashout_hint_seen"
        const val PULL_SWIPE_SHOW = "pull_swipe_show"
        const val PUSH_HINT_DISP = "PUSH_HINT_DISP"
        /**
         * Holds the game tab's index as used by GameTab.findByIndex.
         */
        const val PREV_SELECTED_GAME_TAB = "prev_selected_game_tab"
        const val SHOW_JP_RACING_GAME_CAPTION_AGREE =
            "show_jp_racing_game_caption_agree"
        const val SHOW_JP_REDBLUE_GAME_CAPTION_AGREE =
            "show_jp_redblue_game_caption_agree"
        const val PREFERRED_STICKER_POSITION = "preferred_sticker_position"
        const val PREFERRED_STICKER_ID = "preferred_sticker_id"
        const val PREFERRED_STICKER_CONTENT = "preferred_sticker_content"
        const val PREFERRED_CARD_FRAME_ID = "preferred_card_frame_id"
        const val PREFER_MEET_MIN_AGE = "prefer_meet_min_age"
        const val PREFER_MEET_MAX_AGE = "prefer_meet_max_age"
        const val PREFER_MEET_GENDER = "prefer_meet_gender"
        const val PREFER_MEET_DISTANCE = "prefer_meet_distance"

        /**
         * Must be two comma-separated floats to pass getStickerPosition's parsing.
         */
        private const val DEFAULT_STICKER_POSITION_TEXT = "-1,-1"
        private const val THEME_BACKGROUND_URL = "theme_background_url"
        private const val BROADCAST_BACKGROUND_URL = "broadcast_background_url"
        private const val HAS_QUALIFIED_LOGIN = "has_qualified_login"
        private const val HAS_DENIED_LOCATION_PERMISSION = "has_denied_location_permission"

        /**
         * Joined to a user id to form each user's purchase key.
         */
        private const val PURCHASE_TOKEN = "PURCHASE_TOKEN_"

        private const val LAST_GAME_RESULTS = "last_game_results"

        /**
         * Prefixes for the per-key VIP entries; the caller's key is appended directly.
         */
        private const val VIP_NEVER_SHOW = "VIP_NEVER_SHOW"
        private const val VIP_CONFIG_DISPLAY_TIME = "VIP_CONFIG_DISPLAY_TIME"

        private const val LAST_FREE_GIFT_TS = "LAST_FREE_GIFT_TS"

        private const val NEXT_SEND_WISHLIST_ENABLE_AT = "next_send_wishlist_enable_at"
        private const val WISHLIST_HINT1_SEEN = "wishlist_hint_1_seen"

        private const val HONOR_ROLL_HINT_SEEN = "honor_roll_hint_seen"

        private const val DEFAULT_BULLET_CHECKED = "default_bullet_checked"
        private const val SAVE_MY_PLAY = "save_my_play"

        private const val PROFILE_SHARE_TOOLTIP_SEEN = "profile_share_tooltip_seen"

        private const val PLAYBACK_FGS_HINT_SEEN = "playback_fgs_hint_seen"

        private const val SWIPE_CARD_V2_HINT_SEEN = "swipe_card_v2_hint_seen"

        private const val DAILY_MISSION_HINT_SEEN = "daily_mission_hint_seen"

        private const val DAILY_MISSION_ENTRANCE_LAST_CHECK_DAY =
            "daily_mission_entrance_last_check_day"

        private const val WELCOME_MODE_GUIDE_SEEN = "welcome_mode_guide_seen"

        private const val PRIVATE_ROOM_GUIDE_SEEN = "private_room_guide_seen"

        private const val CLICKED_TAG_ID_LIST = "clicked_tag_id_list"

        private const val SOUND_MARK_HINT_SEEN = "sound_mark_hint_seen"

        private const val GAME_BET_HINT_SEEN = "game_bet_hint_seen"

        private const val CHAT_LIST_VISITED_AT = "chat_list_visited_at"
    }
}
