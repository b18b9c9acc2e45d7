/*
 * Groups the tag-recommend dialog's events under one sealed type that fixes the event name, so
 * each subclass supplies only its params. The impression and follow-click events differ in action
 * and position codes, and both record which screen opened the dialog through DialogSource's string
 * value.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
sealed class TagRecommendDialogEvent: AnalyticEvent {
    override val event = "wave_tag_recommend_dialog"

    companion object

    @StabilityInferred(parameters = 0)
    data class DialogImpressionEvent(private val from: DialogSource) : TagRecommendDialogEvent() {
        override val params: List<Pair<String, String>> = WaveEventsHolder.run {  listOf(
            "action" to "1",
            "position" to "0",
            "from" to from.value
        )}

        /**
         * Replaces the generated data-class text with a short form that names only the source.
         */
        override fun toString(): String = "DialogImpression(from=$from)"
    }

    @StabilityInferred(parameters = 0)
    data class ClickFollowEvent(private val from: DialogSource) : TagRecommendDialogEvent() {
        override val params: List<Pair<String, String>> = WaveEventsHolder.run {  listOf(
            "action" to "2",
            "position" to "1",
            "from" to from.value
        )}

        /**
         * Same short form as the impression event, so log lines tell the two apart by prefix.
         */
        override fun toString(): String = "ClickFollow(from=$from)"
    }

    enum class DialogSource(val value: String) {
        Suggestion("0"),
        LiveList("1")
    }
}
