/*
 * Builds the chat view model with Koin's resolveViewModel against the activity's ViewModelStore,
 * so an instance already stored there is reused. It also passes the activity's Koin scope and the
 * given qualifier and parameters.
 */
package com.privolor.waveradio.message.chatroom

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ViewModelLazyInit(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ChatRoomViewModel
{
    override operator fun invoke(): ChatRoomViewModel {
        val viewModelStore = activity.viewModelStore
        // Falls back to the activity's default creation extras when there is no provider or it
        // returns null; ChatRoomActivity passes no provider.
        val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            ChatRoomViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
