package app.di

import appstate.AppStateStore
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.message.chatroom.ChatRoomViewModel
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import mc.b_2
import app.analytics2.FirebaseEventLogger

// Parameters 0 and 1 are a String and a UserDto; everything else is resolved from the scope.
val ChatRoomViewModelFactory: Cc.a_2.(zc.a_2) -> ChatRoomViewModel = {
    ChatRoomViewModel(
        it.b(0, String::class),
        it.b(1, UserDto::class),
        b(MessageApiClient::class, null, null),
        b(ReportRepository::class, null, null),
        b(DomainExceptionParser::class, null, null),
        (b_2.a(this) as WaveApplication).scope.b(AppStateStore::class, null, null),
        b(FirebaseEventLogger::class, null, null),
        b(OneSignalNotificationReceiveHandler.ReceiveHandler::class, null, null),
        b(UserRepository::class, null, null),
        b_2.a(this)
    )
}
