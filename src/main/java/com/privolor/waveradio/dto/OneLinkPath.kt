/*
 * Maps link path strings to enum entries; each entry holds the exact path it matches.
 */
package com.privolor.waveradio.dto

enum class OneLinkPath(val value: String) {
    LiveList("/live"),
    InAppPurchase("/inapppurchase"),
    PostList("/post"),
    CircleList("/circle");
    companion object {
        /**
         * Builds the path-to-entry map on each call; an unknown or non-exact path such as "/live/"
         * falls back to LiveList.
         */
        fun parse(path: String) = values().associateBy { it.value }[path] ?: LiveList
    }
}
