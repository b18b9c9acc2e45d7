package impressions

import app.analytics2.AnalyticEvent

/**
 * Every subtype passes "1" as action and position is always "0"; subclasses add pairs on top of
 * these.
 */
sealed class ScreenImpression(private val action: String) : AnalyticEvent {

    enum class TormelinSource(val value: String) {
        Self("1"), Other("2")
    }

    override val params: List<Pair<String, String>>
        get() = listOf("action" to action, "position" to "0")

    data class SingleScreenImpression(
            private val tormeLinId: String,
            private val fromMe: Boolean
    ) : ScreenImpression("1") {

        override val event: String
            get() = "wave_tormelin_videoplay"

        override val params: List<Pair<String, String>>
            get() {
                // The base pairs come first, so every single-screen event carries action and
                // position ahead of tormelin_id and from.
                val sources = super.params.toMutableList().also {
                    it.add("tormelin_id" to tormeLinId)
                    // Self sends "1" and Other sends "2", per TormelinSource.
                    it.add("from" to (if (fromMe) TormelinSource.Self else TormelinSource.Other).value)
                }
                return sources.toList()
            }
    }

    data object HomeScreenImpression : ScreenImpression("1") {
        override val event: String
            get() = "wave_tormelin_homepage"
    }
}
