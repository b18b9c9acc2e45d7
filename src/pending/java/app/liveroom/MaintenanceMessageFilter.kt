package app.liveroom

import N8.r_2
import N8.u_2
import com.privolor.waveradio.dto.Message

// Lets through only received global announcements of the maintenance type.
internal val MaintenanceMessageFilter: (PubSubClient.Event) -> u_2<out Message.GlobalAnnouncementMessage> =
    { event: PubSubClient.Event ->
        if (event !is PubSubClient.Event.ReceivedMessage) {
            // Non-message events map to a stream that never emits, so flatMap silently drops them.
            r_2.never()
        } else {
            val message = event.message
            // Both the class and the type value must match; other global announcements are
            // dropped.
            if (
                message is Message.GlobalAnnouncementMessage &&
                message.type == Message.GlobalAnnouncementMessage.Type.MAINTENANCE.value
            ) {
                r_2.just(message)
            } else {
                r_2.never()
            }
        }
    }
