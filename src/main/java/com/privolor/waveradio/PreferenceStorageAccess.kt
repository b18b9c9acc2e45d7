package com.privolor.waveradio

import com.privolor.waveradio.util.PreferenceStorage
import java.util.Date

// The stored values this package reads and writes as properties.

internal var PreferenceStorage.firstOpenTime: Long
    get() = isFirstOpenDate()
    set(value) = setFirstOpenDate(value)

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

internal var PreferenceStorage.gender: Int
    get() = getSavedGender()
    set(value) = setSavedGender(value)
