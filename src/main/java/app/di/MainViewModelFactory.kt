package app.di

import app.MainViewModel
import com.privolor.waveradio.MainArgument
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import com.privolor.waveradio.util.PreferenceStorage
import app.deeplink.DeeplinkResolver
import org.koin.android.ext.koin.androidApplication
import app.analytics2.DeeplinkListener
import app.analytics2.FirebaseEventLogger
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Parameter 0 is read first and passed last; everything else is resolved from the scope.
val MainViewModelFactory: Scope.(ParametersHolder) -> MainViewModel = {
    val argument: MainArgument = it.elementAt(0, MainArgument::class)
    MainViewModel (
        get(FirebaseEventLogger::class, null, null),
        get(DeeplinkResolver::class, null, null),
        (androidApplication() as WaveApplication).scope.get(DeeplinkListener::class, null, null),
        get(MessageApiClient::class, null, null),
        get(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null),
        get(PreferenceStorage::class, null, null),
        argument
    )
}
