package app.liveroom

import io.reactivex.Observable
import io.reactivex.ObservableSource
import com.privolor.waveradio.dto.Message

// Lets through only received global announcements of the maintenance type.
internal val MaintenanceMessageFilter: (PubSubClient.Event) -> ObservableSource<out Message.GlobalAnnouncementMessage> =
    { event: PubSubClient.Event ->
        if (event !is PubSubClient.Event.ReceivedMessage) {
            // Non-message events map to a stream that completes without emitting, so flatMap silently drops them.
            Observable.empty()
        } else {
            val message = event.message
            // Both the class and the type value must match; other global announcements are
            // dropped.
            if (
                message is Message.GlobalAnnouncementMessage &&
                message.type == Message.GlobalAnnouncementMessage.Type.MAINTENANCE.value
            ) {
                Observable.just(message)
            } else {
                Observable.empty()
            }
        }
    }
