package app.di

import app.forum2.NotificationViewModel
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import forum.ForumRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
val NotificationViewModelFactory: Scope.(ParametersHolder) -> NotificationViewModel = {
    NotificationViewModel(
        get(ForumRepository::class, null, null),
        get(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null)
    )
}
