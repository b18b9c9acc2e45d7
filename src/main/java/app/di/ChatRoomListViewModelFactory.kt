package app.di

import app.chatlist.ChatRoomListViewModel
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import config.ConfigRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
internal val ChatRoomListViewModelFactory: Scope.(ParametersHolder) -> ChatRoomListViewModel = {
    ChatRoomListViewModel(
        get(MessageApiClient::class, null, null),
        get(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null),
        get(ConfigRepository::class, null, null)
    )
}
