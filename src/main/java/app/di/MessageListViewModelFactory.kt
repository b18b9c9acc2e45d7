package app.di

import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.MessageApiClient
import messagelist.MessageListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
val MessageListViewModelFactory: Scope.(ParametersHolder) -> MessageListViewModel = {
    MessageListViewModel(
        get(MessageApiClient::class, null, null),
        get(DomainExceptionParser::class, null, null)
    )
}
