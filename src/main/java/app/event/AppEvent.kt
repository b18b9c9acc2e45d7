/*
 * Defines a family of live-streaming log records. Each nested data class supplies a default title
 * and a LiveStateEvent category, stamps the time when it is built, and passes those values plus a
 * detail map up to the AppEvent constructor. Code that sees only AppEvent reads eventTitle,
 * eventType, eventTime and eventDetail, while each subclass keeps its own title, type, time and
 * detail holding the same values. The result, CPU and memory fields sit on the base class and can
 * be filled in after construction.
 */
package app.event

import app.util.DateFormatter

/**
 * The title, type and time are fixed once built, but eventDetail and the three info fields are
 * var, so a holder can swap the map or attach result, CPU and memory text later. Each subclass is
 * a data class over its own constructor values only, so its equals, hashCode, toString and copy
 * ignore eventResult, eventCpuInfo and eventMemoryInfo, even after they are reassigned.
 */
open class AppEvent(
    open val eventTitle: String,
    open val eventType: String,
    open val eventTime: String,
    open var eventDetail: Map<String, String?>,
    open var eventResult: String = StreamerEventInfo.ExitReason.Normal.value,
    open var eventCpuInfo: String = "",
    open var eventMemoryInfo: String = ""
) {

    /**
     * The time default is evaluated on every construction, so events created at different moments
     * can carry different stamps and then compare unequal. copy() keeps the original time unless a
     * new one is passed. Each instance also gets its own fresh mutable map as detail, so maps are
     * never shared between events.
     */
    data class PublishSuccessEvent(
        val title: String = "Publish Live Success",
        val type: String = LiveStateEvent.LiveCycle.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
    ) : AppEvent(title, type, time, detail)

    /**
     * Unlike the success event, detail has no default here, so callers must supply the failure
     * context. The same split, with a defaulted map on success and a required map on failure,
     * holds for the create-live and end-live pairs.
     */
    data class PublishFailedEvent(
        val title: String = "Publish Live Failed",
        val type: String = LiveStateEvent.LiveCycle.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * Seven events share the LiveCycle category: the publish, create and end pairs plus activity
     * recreation. Within that type only eventTitle tells them apart.
     */
    data class CreateLiveSuccessEvent(
        val title: String = "Create Live Success",
        val type: String = LiveStateEvent.LiveCycle.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
    ) : AppEvent(title, type, time, detail)

    data class CreateLiveFailedEvent(
        val title: String = "Create Live Failed",
        val type: String = LiveStateEvent.LiveCycle.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * Its title is snake_case while the other LiveCycle titles are spaced words, so any code
     * matching on eventTitle must use each exact string.
     */
    data class ActivityRecreateEvent(
        val title: String = "activity_recreated",
        val type: String = LiveStateEvent.LiveCycle.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
    ) : AppEvent(title, type, time, detail)

    /**
     * Foreground and Background are separate categories. Of this pair, only the background event
     * must be given a detail map.
     */
    data class ResumeForegroundEvent(
        val title: String = "Resume Foreground",
        val type: String = LiveStateEvent.Foreground.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
    ) : AppEvent(title, type, time, detail)

    data class EnterBackgroundEvent(
        val title: String = "Enter Background",
        val type: String = LiveStateEvent.Background.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * KeepAlive is used by no other event here. Detail is required, so every keep-alive failure
     * carries its own context.
     */
    data class KeepAliveFailedEvent(
        val title: String = "Keep Alive Failed",
        val type: String = LiveStateEvent.KeepAlive.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * The detail map is required and maps String to String?, so a key can be present with a null
     * value.
     */
    data class BitrateWarningEvent(
        val title: String = "BitRateWarning",
        val type: String = LiveStateEvent.BitRate.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    data class EndLiveSuccessEvent(
        val title: String = "End Live Success",
        val type: String = LiveStateEvent.LiveCycle.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
    ) : AppEvent(title, type, time, detail)

    data class EndLiveFailedEvent(
        val title: String = "End Live Failed",
        val type: String = LiveStateEvent.LiveCycle.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * Six events share the Agora category: this one, the RTMP state event and the two start and
     * end pairs. eventTitle is what separates them within that type.
     */
    data class AgoraStateChangedEvent(
        val title: String = "agora_state_changed",
        val type: String = LiveStateEvent.Agora.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    data class AgoraRtmpStateEvent(
        val title: String = "agora_RTMP_state",
        val type: String = LiveStateEvent.Agora.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * The only subclasses that take a result argument are AgoraMuteMicEvent, GroupCallMuteMicEvent and
     * AppKilledEvent. Each passes result.value into eventResult; every other subclass keeps the Normal
     * default.
     */
    data class AgoraMuteMicEvent(
        val title: String = "agora_mic",
        val type: String = LiveStateEvent.AgoraMic.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>,
        val result: StreamerEventInfo.ExitReason
    ) : AppEvent(title, type, time, detail, result.value)

    /**
     * The success form defaults to a fresh map and the failure form requires one, the same split
     * as in the live cycle. This pair and the end pair below both follow it.
     */
    data class AgoraStartEvent(
        val title: String = "agora start",
        val type: String = LiveStateEvent.Agora.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
        ) : AppEvent(title, type, time, detail)

    data class AgoraStartFailEvent(
        val title: String = "agora_start_failed",
        val type: String = LiveStateEvent.Agora.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    data class AgoraEndEvent(
        val title: String = "agora end",
        val type: String = LiveStateEvent.Agora.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
    ) : AppEvent(title, type, time, detail)

    data class AgoraEndFailEvent(
        val title: String = "agora_end_failed",
        val type: String = LiveStateEvent.Agora.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * It uses the GroupCallMic category rather than AgoraMic, so mic mutes in group calls and in
     * Agora streams land under different types. Both still carry an exit reason.
     */
    data class GroupCallMuteMicEvent(
        val title: String = "group_call_mic",
        val type: String = LiveStateEvent.GroupCallMic.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>,
        val result: StreamerEventInfo.ExitReason
    ) : AppEvent(title, type, time, detail, result.value)

    /**
     * Detail defaults to a fresh map, so an IP change can be logged without any extra context.
     */
    data class IpChangedEvent(
        val title: String = "ip_changed",
        val type: String = LiveStateEvent.IpChanged.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf()
    ) : AppEvent(title, type, time, detail)

    /**
     * PushModule is used by no other event here. Detail is required, so every state change must
     * come with its map.
     */
    data class StateChangedEvent(
        val title: String = "State Changed",
        val type: String = LiveStateEvent.PushModule.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?>
    ) : AppEvent(title, type, time, detail)

    /**
     * The result argument has no default, so every AppKilledEvent must say which exit reason ended
     * the app.
     */
    data class AppKilledEvent(
        val title: String = "App Killed",
        val type: String = LiveStateEvent.Killed.value,
        val time: String = DateFormatter.formatCurrentTime("yyyy/MM/dd HH:mm:ss.SSS"),
        val detail: Map<String, String?> = mutableMapOf(),
        val result: StreamerEventInfo.ExitReason
    ) : AppEvent(title, type, time, detail, result.value)
}
