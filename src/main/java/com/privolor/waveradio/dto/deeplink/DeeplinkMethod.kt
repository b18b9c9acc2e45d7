/*
 * Models where a deeplink can lead as a closed set of Parcelable variants, so a resolved link can
 * be passed between Android components inside an Intent or Bundle. Each variant writes its fields
 * to a Parcel in a fixed order, and its CREATOR reads them back in that same order. Parcel data is
 * positional, so the write order and the read order must match exactly. The user, live and podcast
 * variants carry an ID plus a string map, which is also exposed through the shared map property.
 * The tab and TormeLin variants pass a new empty map to the base class.
 */
package com.privolor.waveradio.dto.deeplink

import android.os.Parcel
import android.os.Parcelable
import app.accountlogin.MainTab
import com.privolor.waveradio.dto.UserDto
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * map holds the extra key/value parameters of the link; for DeeplinkTab and DeeplinkTormeLin it is
 * always empty.
 */
sealed class DeeplinkMethod(val map: Map<String, String>) : Parcelable {
    /**
     * _map is handed to the base class as map, and data-class equality compares both streamerId
     * and _map.
     */
    data class DeeplinkUser(val streamerId: String, val _map: Map<String, String>) :
        DeeplinkMethod(_map) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeeplinkUser> = object : Parcelable.Creator<DeeplinkUser> {
                override fun createFromParcel(parcel: Parcel): DeeplinkUser {
                    // The non-null assertion holds because writeToParcel always writes the
                    // non-null streamerId first.
                    val streamerId = parcel.readString()!!
                    // The entry count is read before the pairs, so the loop knows how many
                    // key/value strings to consume; for example {a=1, b=2} arrives as 2, "a", "1",
                    // "b", "2".
                    val size = parcel.readInt()
                    // LinkedHashMap rebuilds the entries in the order they were written, which
                    // matches the iteration order of the source map.
                    val map = LinkedHashMap<String, String>(size)
                    repeat(size) {
                        map[parcel.readString()!!] = parcel.readString()!!
                    }
                    return DeeplinkUser(streamerId, map)
                }

                override fun newArray(size: Int): Array<DeeplinkUser?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(streamerId)
            // The size must come before the entries to match the reader, which reads the count
            // first.
            parcel.writeInt(_map.size)
            _map.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    /**
     * Uses the same Parcel layout as DeeplinkUser, with liveId in place of streamerId.
     */
    data class DeeplinkLive(val liveId: String, val _map: Map<String, String>) :
        DeeplinkMethod(_map) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeeplinkLive> = object : Parcelable.Creator<DeeplinkLive> {
                override fun createFromParcel(parcel: Parcel): DeeplinkLive {
                    val liveId = parcel.readString()!!
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String, String>(size)
                    repeat(size) {
                        map[parcel.readString()!!] = parcel.readString()!!
                    }
                    return DeeplinkLive(liveId, map)
                }

                override fun newArray(size: Int): Array<DeeplinkLive?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(liveId)
            parcel.writeInt(_map.size)
            _map.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    /**
     * Carries no parameter map, only a tab and a gender value restricted by the UserDto Gender
     * annotation.
     */
    data class DeeplinkTab(
        val tab: MainTab,
        @UserDto.Companion.Gender val gender: Int,
    ) :
        DeeplinkMethod(HashMap()) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeeplinkTab> = object : Parcelable.Creator<DeeplinkTab> {
                override fun createFromParcel(parcel: Parcel): DeeplinkTab {
                    // valueOf needs the exact constant name written by writeToParcel and throws
                    // IllegalArgumentException for any other string.
                    return DeeplinkTab(MainTab.valueOf(parcel.readString()!!), parcel.readInt())
                }

                override fun newArray(size: Int): Array<DeeplinkTab?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The tab is stored by name rather than ordinal, so reordering MainTab constants does
            // not change which tab is decoded.
            parcel.writeString(tab.name)
            parcel.writeInt(gender)
        }
    }

    /**
     * Holds two IDs and no parameter map, so its Parcel contains just two strings.
     */
    data class DeeplinkTormeLin(val tormeLinId: String, val ownerId: String) : DeeplinkMethod(HashMap()) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeeplinkTormeLin> =
                object : Parcelable.Creator<DeeplinkTormeLin> {
                    override fun createFromParcel(parcel: Parcel): DeeplinkTormeLin {
                        // Arguments are read in write order, tormeLinId then ownerId; swapping
                        // them compiles but silently exchanges the two IDs.
                        return DeeplinkTormeLin(parcel.readString()!!, parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<DeeplinkTormeLin?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(tormeLinId)
            parcel.writeString(ownerId)
        }
    }

    /**
     * Uses the same layout as DeeplinkUser: the ID, then the entry count, then the key/value
     * pairs.
     */
    data class DeeplinkPodcast(val podcastId: String, val _map: Map<String, String>) :
        DeeplinkMethod(_map) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeeplinkPodcast> = object : Parcelable.Creator<DeeplinkPodcast> {
                override fun createFromParcel(parcel: Parcel): DeeplinkPodcast {
                    val podcastId = parcel.readString()!!
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String, String>(size)
                    repeat(size) {
                        map[parcel.readString()!!] = parcel.readString()!!
                    }
                    return DeeplinkPodcast(podcastId, map)
                }

                override fun newArray(size: Int): Array<DeeplinkPodcast?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(podcastId)
            parcel.writeInt(_map.size)
            // Pairs are written in the map's own iteration order, and the reader restores that
            // order in a LinkedHashMap.
            _map.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }
}
