/*
 * Wraps PreferenceStorage getter and setter pairs as Kotlin properties and short functions, and
 * keeps a few flags of its own directly in the storage's preferences under the keys below. Reads
 * of those flags give false when nothing has been stored.
 */
package com.privolor.waveradio

import com.privolor.waveradio.util.PreferenceStorage
import androidx.core.content.edit
import com.privolor.waveradio.api.live.LiveRepository
import java.util.Date
import app.accountlogin.MainTab
import app.accountlogin.setPrevSelectedTab

// The stored values this package reads and writes as properties.

internal var PreferenceStorage.firstOpenTime: Long
    get() = getFirstOpenDate()
    set(value) = setFirstOpenDate(value)

/**
 * Nullable both ways: the getter passes on whatever getConsecutiveOpenInfo returns, and assigning
 * null hands null to the setter.
 */
internal var PreferenceStorage.consecutiveOpenInfo: PreferenceStorage.ConsecutiveOpenInfo?
    get() = getConsecutiveOpenInfo()
    set(value) = setConsecutiveOpenInfo(value)

internal val PreferenceStorage.ConsecutiveOpenInfo.consecutiveOpenCount: Int get() = consecutiveDayCount

internal val PreferenceStorage.ConsecutiveOpenInfo.date: Date get() = lastTimeOpenDate

internal var PreferenceStorage.isFirstLaunch: Boolean
    get() = isFirstLaunch()
    set(value) = setFirstLaunch(value)

internal var PreferenceStorage.firstLaunchTime: Long
    get() = getFirstLaunchTime()
    set(value) = setFirstLaunchTime(value)

/**
 * This is the same stored value that getLiveGenderFilter returns, so writing gender also changes
 * that filter.
 */
internal var PreferenceStorage.gender: Int
    get() = getSavedGender()
    set(value) = setSavedGender(value)

// The main screen's own flags and the names it reads the stored settings by.
private const val ACCOUNT_DELETED = "account_deleted"
private const val GAME_RED_BLUE_ENABLED = "game_red_blue_enabled"
private const val GAME_RACING_ENABLED = "game_racing_enabled"
private const val UNREAD_SYNC_PAUSED = "unread_sync_paused"

internal fun PreferenceStorage.isAccountDeleted() = preferences.getBoolean(ACCOUNT_DELETED, false)
/**
 * edit from androidx.core applies the change asynchronously by default, so the new value is
 * readable at once but reaches disk later.
 */
internal fun PreferenceStorage.setAccountDeleted(value: Boolean) = preferences.edit { putBoolean(ACCOUNT_DELETED, value) }
/**
 * These two flags are written under their own keys; this file offers no getter for them.
 */
internal fun PreferenceStorage.setGameRedBlueEnabled(value: Boolean) = preferences.edit { putBoolean(GAME_RED_BLUE_ENABLED, value) }
internal fun PreferenceStorage.setGameRacingEnabled(value: Boolean) = preferences.edit { putBoolean(GAME_RACING_ENABLED, value) }
// The start-up pop-up's "don't show again" day (EventsDialogFragment stores it).
internal fun PreferenceStorage.getPopUpHiddenEpochDay() = getLastShowPopupTime()
internal fun PreferenceStorage.setPopUpHiddenEpochDay(value: Long) = setLastShowPopupTime(value)
/**
 * Gives false until something stores true under this key; this file has no setter for it.
 */
internal fun PreferenceStorage.isUnreadSyncPaused() = preferences.getBoolean(UNREAD_SYNC_PAUSED, false)
internal fun PreferenceStorage.setChatBadgeVisible(value: Boolean) = setShowChatUnread(value)
internal fun PreferenceStorage.setLiveSortOrder(value: LiveRepository.LiveSortOrder) = setLivesSortBy(value)
internal fun PreferenceStorage.getLiveGenderFilter() = getSavedGender()

/** The start picked the live home tab. */
internal fun PreferenceStorage.onLiveHomeTabSelected() = setPrevSelectedTab(MainTab.HOME)
