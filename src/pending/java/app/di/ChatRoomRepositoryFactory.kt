package app.di

import app.MainViewModel
import appstate.AppStateStore
import com.privolor.waveradio.MainArgument
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import com.privolor.waveradio.util.PreferenceStorage
import app.deeplink.DeeplinkResolver
import mc.b_2
import app.analytics2.DeeplinkListener
import app.analytics2.FirebaseEventLogger

// Parameter 0 is read first and passed last; everything else is resolved from the scope.
val ChatRoomRepositoryFactory: Cc.a_2.(zc.a_2) -> MainViewModel = {
    val argument: MainArgument = it.b(0, MainArgument::class)
    MainViewModel (
        b(FirebaseEventLogger::class, null, null),
        b(DeeplinkResolver::class, null, null),
        (b_2.a(this) as WaveApplication).scope.b(AppStateStore::class, null, null),
        (b_2.a(this) as WaveApplication).scope.b(DeeplinkListener::class, null, null),
        b(MessageApiClient::class, null, null),
        b(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null),
        b(PreferenceStorage::class, null, null),
        argument
    )
}
