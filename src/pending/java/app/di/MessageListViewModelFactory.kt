package app.di

import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.MessageApiClient
import messagelist.MessageListViewModel

// Dependencies are resolved from the receiver scope.
val MessageListViewModelFactory: Cc.a_2.(zc.a_2) -> MessageListViewModel = {
    MessageListViewModel(
        b(MessageApiClient::class, null, null),
        b(DomainExceptionParser::class, null, null)
    )
}
