/*
 * Mutable record of one streamer session plus its collected AppEvents; clear resets it in place,
 * so anyone holding this instance sees the reset.
 */
package app.event

import java.util.concurrent.CopyOnWriteArrayList

class StreamerEventInfo(
    var ip: String = "",
    var liveId: String = "",
    var streamerId: String = "",
    var createTime: String = "",
    var eventList: CopyOnWriteArrayList<AppEvent> =
        CopyOnWriteArrayList<AppEvent>(),
) {

    enum class ExitReason(val value: String) {
        Normal("Normal"),
        Crash("Crash"),
        KillProcess("Kill Process"),
        OnSeat("On Seat"),
        ;
    }

    fun clear() {
        ip = ""
        liveId = ""
        streamerId = ""
        createTime = ""
        eventList.clear()
    }

    fun hasLiveId(): Boolean{
        return liveId.isNotEmpty()
    }

}
