/*
 * Resolves a LiveRoomViewModel through Koin when invoked. The store comes from the owner supplied
 * at call time, and the scope from the fragment.
 */
package admin.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.live.LiveRoomViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ProfileViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner lambda runs on every invoke, so the store is looked up then, not at
        // construction.
        val viewModelStore = owner().viewModelStore
        // Caller extras take priority; without a producer, the fragment's default creation extras
        // apply.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        val `class` = LiveRoomViewModel::class
        // With no explicit key, one store keeps one instance per class and qualifier, so later
        // calls reuse it.
        return resolveViewModel(
            vmClass = `class`,
            viewModelStore = viewModelStore,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters,
        )
    }
}
