/*
 * Holds the level badge list and picks the badge for a user level. getBadgeByLevel takes the badge
 * whose threshold is nearest the level, and steps back one list entry if that threshold is above
 * the level. A Parcel carries the badge count, then each badge inline, and both are read back in
 * that order.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import logging.Logger

import kotlin.math.absoluteValue

data class UserLevelBadgeConfig (
    @SerializedName("badges")
    val badges: List<UserLevelBadge>

):Parcelable{

    constructor(parcel: Parcel) : this(
        arrayListOf<UserLevelBadge>().apply {
            val badgeCount = parcel.readInt()
            for (index in 0 until badgeCount) {
                add(UserLevelBadge.createFromParcel(parcel))
            }
        }) {

    }
    /**
     * 如果 badges 为空，返回null
     * 如果最近的徽章等级高于请求等级，返回 badges中它的前一个徽章
     * 将会取相距最近的等级，如果距离相等，取先出现的徽章
     */
    fun getBadgeByLevel(level: Int): UserLevelBadge? {
        // Levels below 1 log an error and return null.
        if ( level <1 ) {Logger.error("level need > 1") ;return null}
        var targetBadge: UserLevelBadge? = badges.run {
            iterator().run {
                if (hasNext()) {
                    var tempLevel = Int.MAX_VALUE
                    var tempBadge: UserLevelBadge? = null
                    while (hasNext()) {
                        val nextBadge = next()
                        // The strict < keeps the first badge when two are equally near. For
                        // example, thresholds 1, 10 and 20 with level 16 give distances 15, 6 and
                        // 4, so the badge at 20 is picked.
                        if ((level - nextBadge.levelThreshold).absoluteValue < tempLevel) {
                            tempLevel = (level - nextBadge.levelThreshold).absoluteValue
                            tempBadge = nextBadge
                        }
                    }
                    tempBadge
                }else null
            }
        }
        // Continuing the example, 16 < 20, so the list entry before 20 (threshold 10) is returned.
        // When the nearest badge is first in the list, getOrNull(-1) yields null.
        return targetBadge?.let { if (level < it.levelThreshold) badges.getOrNull(badges.indexOf(it) - 1) else it }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(badges.size)
        badges.forEach { it.writeToParcel(parcel, flags) }
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<UserLevelBadgeConfig> {
        override fun createFromParcel(parcel: Parcel): UserLevelBadgeConfig {
            return UserLevelBadgeConfig(parcel)
        }
        override fun newArray(size: Int): Array<UserLevelBadgeConfig?> {
            return arrayOfNulls(size)
        }
    }
}
