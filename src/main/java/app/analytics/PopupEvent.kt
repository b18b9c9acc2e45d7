/*
 * Models popup analytics events that all report under one event name with four string parameters.
 * Each subclass fixes its own action and position codes, while the shared params getter turns the
 * integer mode into a label and passes source through unchanged.
 */
package app.analytics

import app.analytics2.AnalyticEvent

sealed class PopupEvent : AnalyticEvent {
    abstract val mode: Int
    abstract val source: String
    abstract val action: String
    abstract val position: String
    override val event: String
        get() = "wave_event_popup"

    override val params: List<Pair<String, String>>
        get() =
            listOf(
                "source" to source,
                "mode" to (
                    when (mode) {
                        // Mode 1 gives "web", 2 gives "DJProfile" and 3 gives "decoCenter"; any
                        // other value, such as 0 or 4, is reported as "none".
                        1 -> {
                            "web"
                        }
                        2 -> {
                            "DJProfile"
                        }
                        3 -> {
                            "decoCenter"
                        }
                        else -> {
                            "none"
                        }
                    }
                    ),
                "action" to action,
                "position" to position
            )

    data class Impression(override val mode: Int, override val source: String) :
        PopupEvent() {
        override val action: String = "1"
        override val position: String = "1"
    }

    data class Click(override val mode: Int, override val source: String) :
        PopupEvent() {
        override val action: String = "2"
        override val position: String = "1"
    }

    /**
     * Skip shares action "2" with Click and differs from it only by position "2", so both fields
     * are needed to tell them apart.
     */
    data class Skip(override val mode: Int, override val source: String) :
        PopupEvent() {
        override val action: String = "2"
        override val position: String = "2"
    }
}
