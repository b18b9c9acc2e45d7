/*
 * Reports impressions, clicks and applies of the live-topic suggestion by turning a topic action,
 * topic type and live type into string codes. params is a getter, so the list is rebuilt from the
 * enums on each read. toLiveType lets a caller pass the current push-stream mode instead of
 * choosing a LiveType itself.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.live.pushstream.pushsetting.PushStreamMode

@StabilityInferred(parameters = 1)
class TallaDorSuggestEvent(
    private val action: TopicAction,
    private val type: TopicType,
    private val liveType: LiveType
) : AnalyticEvent {
    override val event = "wave_live_topic_suggest"

    override val params: List<Pair<String, String>>
        get() = listOf(
            Pair("action", action.value),
            Pair("type", type.value),
            Pair("live_type", liveType.value)
        )

    companion object {
        fun toLiveType(mode: PushStreamMode): LiveType {
            // The when has no else branch, so adding a PushStreamMode value stops this from
            // compiling until it is mapped.
            return when (mode) {
                PushStreamMode.VideoMode -> LiveType.Video
                PushStreamMode.SoundMode -> LiveType.Sound
            }
        }
    }

    enum class TopicAction(val value: String) {
        Impression("1"), Click("2"), Apply("3")
    }

    enum class TopicType(val value: String) {
        Setting("1"), EditTopic("2")
    }

    enum class LiveType(val value: String) {
        Sound("1"), Video("2")
    }
}
