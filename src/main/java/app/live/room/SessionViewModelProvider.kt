/*
 * Lets a fragment get a gift view model through Koin from a ViewModelStoreOwner it picks, so
 * callers passing the same owner share one instance.
 */
package app.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.display.model.GiftViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Resolves a [GiftViewModel] from the ViewModelStore of the owner supplied by [storeProvider],
 * falling back to the Fragment's default creation extras.
 */
class SessionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val factoryProvider: (() -> ParametersHolder)?
) : () -> GiftViewModel {
    override fun invoke(): GiftViewModel {
        val store = storeProvider().viewModelStore
        // Explicit extras take priority; a null extrasProvider means the fragment's own defaults.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // An instance already in the store is reused; otherwise one is created from the fragment's
        // Koin scope.
        return resolveViewModel(
            GiftViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = factoryProvider
        )
    }
}
