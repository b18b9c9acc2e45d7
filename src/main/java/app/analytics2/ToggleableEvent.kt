/*
 * Pairs a swipe on/off setting with the analytics event that reports it. Each event takes its
 * status code from isEnabled through the shared status getter, 1 when enabled and 0 otherwise. The
 * collection-book and live-room events share this shape and differ only in event name and toString
 * text.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

sealed interface ToggleableEvent {
    val isEnabled: Boolean

    val status: String
        get() = (if (isEnabled) SwipeStatus.Enable else SwipeStatus.Disable).value

    enum class SwipeStatus(val value: String) {
        Disable("0"), Enable("1")
    }

    @StabilityInferred(parameters = 0)
    data class CollectionSwipeStatusEvent(
        val action: String,
        override val isEnabled: Boolean
    ): AnalyticEvent, ToggleableEvent {
        override val event = "wave_collectionbook_swipe_status"

        /**
         * status is read while params initialises, after the constructor has set isEnabled, so the
         * code matches the flag passed in.
         */
        override val params: List<Pair<String, String>> = listOf(
            Pair("action", action),
            Pair("status", status)
        )

        /**
         * Short form that names the setting and its flag; the live-room event below uses a
         * different prefix.
         */
        override fun toString(): String = "CollectionGift(action=$action, enabled=$isEnabled)"
    }

    @StabilityInferred(parameters = 0)
    data class LiveSwipeStatusEvent(
        val action: String,
        override val isEnabled: Boolean
    ): AnalyticEvent, ToggleableEvent {
        override val event = "wave_live_swipe_status"

        override val params: List<Pair<String, String>> = listOf(
            Pair("action", action),
            Pair("status", status)
        )

        override fun toString(): String = "LiveRoom(action=$action, enabled=$isEnabled)"
    }
}
