package app.di

import app.groupchat2.ChatRoomViewModel
import com.privolor.waveradio.api.message.MessageApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory for the group chat's ChatRoomViewModel, which CircleModule registers. */
internal object ChatRoomViewModelDefinition : Function2<Scope, ParametersHolder, ChatRoomViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChatRoomViewModel =
        ChatRoomViewModel(scope.get<MessageApiClient>())
}
