/*
 * Turns a session record and one AppEvent into an analytics event named wave_streamer_event,
 * flattening both into string parameters.
 */
package app.event

import app.analytics2.AnalyticEvent

data class WavePushStreamerEvent(
    val pushStreamerEvent: StreamerEventInfo,
    val eventMap: AppEvent,
    val detail: String = ""
) : AnalyticEvent {
    override val event: String = "wave_streamer_event"

    /**
     * This is a getter, so the list is rebuilt on each read and reflects the current values of the
     * mutable session record.
     */
    override val params: List<Pair<String, String>> get() {
        return mutableListOf(
            "ip" to pushStreamerEvent.ip,
            "liveId" to pushStreamerEvent.liveId,
            "streamerId" to pushStreamerEvent.streamerId,
            "createTime" to pushStreamerEvent.createTime,
            "cpu" to eventMap.eventCpuInfo,
            "memory" to eventMap.eventMemoryInfo,
            "result" to eventMap.eventResult,
            "eventTitle" to eventMap.eventTitle,
            "eventType" to eventMap.eventType,
            "eventTime" to eventMap.eventTime,
        ).apply {
            val detailLength = detail.length
            // For example, 250 chars give eventDetail_0 to eventDetail_2 (100, 100 and 50 chars),
            // and anything past 400 is dropped; exactly 100 chars still yields a single
            // eventDetail.
            if (detailLength > 100) {
                // long details are split into at most 4 parts of 100 chars
                detail
                    .chunkedSequence(100)
                    .take(4)
                    .forEachIndexed { index, s ->
                        add("eventDetail_$index" to s)
                    }
            } else {
                add("eventDetail" to detail)
            }
        }
    }
}
