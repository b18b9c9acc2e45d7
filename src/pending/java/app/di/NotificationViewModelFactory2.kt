package app.di

import app.chatlist.ChatRoomListViewModel
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import config.ConfigRepository

// Dependencies are resolved from the receiver scope.
val NotificationViewModelFactory2: Cc.a_2.(zc.a_2) -> ChatRoomListViewModel = {
    ChatRoomListViewModel(
        b(MessageApiClient::class, null, null),
        b(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null),
        b(ConfigRepository::class, null, null)
    )
}
