/*
 * Lets the login package read and write PreferenceStorage values as Kotlin properties. Every read
 * or write calls the matching storage getter or setter at that moment, with no caching in between.
 * The properties are internal, so code outside this module keeps using the storage methods.
 */
package app.login

import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.PreferenceStorage

// The stored values this package reads and writes as properties.

internal var PreferenceStorage.regionKey: UserDto.StreamerRegion
    get() = getRegionKey()
    set(value) = setRegionKey(value)

/**
 * Stored as a raw Int, with no check here that it is a known gender value.
 */
internal var PreferenceStorage.savedGender: Int
    get() = getSavedGender()
    set(value) = setSavedGender(value)

internal var PreferenceStorage.refreshLiveListTimespanInSecond: Int
    get() = getRefreshLiveListTimespanInSecond()
    set(value) = setRefreshLiveListTimespanInSecond(value)

/**
 * Read-only: it answers whether storage holds an access token and offers no setter.
 */
internal val PreferenceStorage.hasAccessToken: Boolean get() = hasAccessToken()

internal var PreferenceStorage.isFirstLogOpen: Boolean
    get() = isFirstLogOpen()
    set(value) = setFirstLogOpen(value)

/**
 * A day number compared by callers; stored as is.
 */
internal var PreferenceStorage.dailyMissionEntranceLastCheckDay: Int
    get() = getDailyMissionEntranceLastCheckDay()
    set(value) = setDailyMissionEntranceLastCheckDay(value)
