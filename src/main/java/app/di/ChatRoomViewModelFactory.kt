package app.di

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.report.ReportRepository
import app.login.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.message.chatroom.ChatRoomViewModel
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import org.koin.android.ext.koin.androidApplication
import app.analytics2.FirebaseEventLogger
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Parameters 0 and 1 are a String and a UserDto; everything else is resolved from the scope.
val ChatRoomViewModelFactory: Scope.(ParametersHolder) -> ChatRoomViewModel = {
    ChatRoomViewModel(
        it.elementAt(0, String::class),
        it.elementAt(1, UserDto::class),
        get(MessageApiClient::class, null, null),
        get(ReportRepository::class, null, null),
        get(DomainExceptionParser::class, null, null),
        (androidApplication() as WaveApplication).scope.get(UserRepository::class, null, null),
        get(FirebaseEventLogger::class, null, null),
        get(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null),
        get(com.privolor.waveradio.api.user.UserRepository::class, null, null),
        androidApplication()
    )
}
