/*
 * Koin factory that builds a LiveChatViewModel from a scope-resolved live repository, ignoring
 * parameters.
 */
package app.di

import livechat.LiveChatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LiveChatViewModelFactory: Scope.(ParametersHolder) -> LiveChatViewModel = {
    LiveChatViewModel(
        liveRepository = get(),
    )
}
