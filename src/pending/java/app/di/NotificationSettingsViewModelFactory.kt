package app.di

import app.forum2.NotificationViewModel
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import forum.ForumRepository

// Dependencies are resolved from the receiver scope.
val NotificationSettingsViewModelFactory: Cc.a_2.(zc.a_2) -> NotificationViewModel = {
    NotificationViewModel(
        b(ForumRepository::class, null, null),
        b(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null)
    )
}
