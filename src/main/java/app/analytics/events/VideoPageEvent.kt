/*
 * Defines the analytics events sent from the video page as a sealed hierarchy of one base class
 * and its nested subtypes, whose `params` lists each carry an "action" and a "position" pair.
 * Every subtype is named as either an impression or a click: impression-named ones set "action" to
 * "1" and click-named ones set it to "2". Subtypes that take an id add it as a third pair. All
 * subtypes report the single event name declared at the bottom of the base class.
 */
package app.analytics.events

import app.analytics2.AnalyticEvent

/**
 * Because the class is sealed, a `when` over a VideoPageEvent can cover every subtype without an
 * `else` branch, and new subtypes must be declared in this module and package.
 */
sealed class VideoPageEvent: AnalyticEvent {
    object Position13Click : VideoPageEvent() {

        /**
         * Each parameterless event is a singleton object, so its `params` list is built once, when
         * the object is first initialised, and is then shared by every use.
         */
        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "13")
    }

    object Position13Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "13")
    }

    object Position0Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "0")
    }

    object Position3Click : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "3")
    }

    object Position3Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "3")
    }

    object Position16Click : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "16")
    }

    object Position16Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "16")
    }

    object Position11Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "11")
    }

    object Position11Click : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "11")
    }

    object Position17Click : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "17")
    }

    object Position17Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "17")
    }

    object Position18Click : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "18")
    }

    object Position18Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "18")
    }

    object Position14Impress : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "14")
    }

    /**
     * The tag id becomes a third pair after action and position, so `params` for this subtype
     * always has three entries.
     */
    data class CategoryListItemClick(val tagId: String) : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "15", "tag_id" to tagId)
    }

    /**
     * This banner impression and `BannerItemClick` below share position "12" and differ only in
     * the action value.
     */
    data class BannerItemImpress(val bannerId: String) : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "1", "position" to "12", "banner_id" to bannerId)
    }

    data class BannerItemClick(val bannerId: String) : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf("action" to "2", "position" to "12", "banner_id" to bannerId)
    }

    /**
     * This pair of subtypes repeats the banner pattern under position "20", so both banner pairs
     * send "banner_id" under the same key.
     */
    data class BannerItemInLiveHomeListImpress(val bannerId: String) : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf(
                "action" to "1", "position" to "20", "banner_id" to bannerId
            )
    }

    data class BannerItemInLiveHomeListClick(val bannerId: String) : VideoPageEvent() {

        override val params: List<Pair<String, String?>> =
            listOf(
                "action" to "2", "position" to "20", "banner_id" to bannerId
            )
    }

    /**
     * Declared once in the base and overridden by no subtype, so every VideoPageEvent reports this
     * name and only `params` tells them apart.
     */
    override val event: String = "wave_video_page"
}
