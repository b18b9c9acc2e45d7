/*
 * Turns a raw referral parameter map into a DeeplinkDto that holds the chosen link method, a
 * first-launch flag and the string-valued parameters, and carries it through Android Parcels.
 * from() checks the http_referrer value first and hands matching share-host referrers to fromWave,
 * which may return null. Otherwise the first eligible w_ key picks the method. writeToParcel and
 * createFromParcel must keep the same field order: method, first-launch int, map size, then key
 * and value strings for each entry.
 */
package com.privolor.waveradio.dto.deeplink

import android.os.Parcel
import android.os.Parcelable

data class DeeplinkDto(
    val method: DeeplinkMethod?,
    val isFirstLaunch: Boolean,
    val map: Map<String, String>
) : Parcelable {
    companion object {
        fun from(map: Map<String, *>): DeeplinkDto? {
            // A missing or non-String referrer becomes empty, so the host check fails and dispatch
            // falls through to the w_ keys.
            val url = map["http_referrer"] as? String ?: ""
            // Only the first key starting with "w_" in map iteration order, other than w_tormelin,
            // picks the method; later w_ keys are ignored for dispatch.
            val entry = map.keys.firstOrNull { it.startsWith("w_") && it != "w_tormelin" }
            // Only a real Boolean counts; a string value such as "true" gives false.
            val firstLaunch = map["is_first_launch"] as? Boolean ?: false
            // Keep only the entries whose value is a String
            val filterNotString = map.entries
                .filter { it.value is String }
                .associate { it.key to it.value as String }
            // Runs before w_ dispatch, so for share-host referrers any w_ keys play no part in
            // choosing the method.
            if ("share-host.example" in url) {
                return fromWave(firstLaunch, url, filterNotString)
            }
            // Content is null when the chosen key's value was not a String, since such entries
            // were dropped above.
            val content = entry?.let { filterNotString[it] }
            val method = if (entry != null && content != null) {
                when (entry) {
                    "w_play" -> DeeplinkMethod.DeeplinkPodcast(content, filterNotString)
                    "w_user", "w_streamer" -> {
                        // With w_tormelin present, a w_user or w_streamer link becomes a sound
                        // mark; uid comes from w_user only and is empty for a w_streamer entry.
                        if (filterNotString["w_tormelin"] != null) {
                            val pk = filterNotString["w_tormelin"] ?: ""
                            val uid = filterNotString["w_user"]
                            DeeplinkMethod.DeeplinkTormeLin(pk, uid ?: "")
                        } else {
                            DeeplinkMethod.DeeplinkUser(content, filterNotString)
                        }
                    }
                    "w_live" -> DeeplinkMethod.DeeplinkLive(content, filterNotString)
                    else -> null
                }
            } else {
                null
            }
            // An unknown w_ key, or none at all, still yields a DTO with a null method; from
            // returns null only through fromWave.
            return DeeplinkDto(method, firstLaunch, filterNotString)
        }

        fun fromWave(
            firstLaunch: Boolean,
            referrer: String,
            mapFilterNotString: Map<String, String>
        ): DeeplinkDto? {
            // Only support share_link here
            if (!referrer.endsWith("/share_link")) return null

            // Take the second-to-last segment as uid
            val segments = referrer.split("/")
            // A referrer ending in "/42/share_link" splits into at least two segments, so this
            // index is valid and gives uid "42".
            val uid = segments[segments.lastIndex - 1]

            // The user method gets an empty extra map, while the DTO itself keeps every string
            // parameter.
            return DeeplinkDto(
                method = DeeplinkMethod.DeeplinkUser(uid, emptyMap()),
                isFirstLaunch = firstLaunch,
                map = mapFilterNotString
            )
        }

        /**
         * Exposes CREATOR as the static field that Parcelable unmarshalling looks up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeeplinkDto> {
            override fun createFromParcel(parcel: Parcel): DeeplinkDto {
                return DeeplinkDto(
                    method = parcel.readParcelable(DeeplinkDto::class.java.classLoader),
                    isFirstLaunch = parcel.readInt() != 0,
                    map = parcel.readInt().let { mapSize ->
                        LinkedHashMap<String, String>(mapSize).apply {
                            // Reads pairs in the order written, and LinkedHashMap keeps that
                            // order.
                            repeat(mapSize) {
                                val key = parcel.readString()!!
                                val value = parcel.readString()!!
                                put(key, value)
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<DeeplinkDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(method, flags)
        // Stored as 1 or 0; on read, any nonzero value means true.
        parcel.writeInt(if (isFirstLaunch) 1 else 0)

        // 序列化 Map<String, String>
        parcel.writeInt(map.size)
        map.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }
}
