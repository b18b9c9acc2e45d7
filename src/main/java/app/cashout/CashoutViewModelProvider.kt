/*
 * Resolves a CashoutViewModel through Koin on each call, using the fragment's Koin scope. The view
 * model lives in the store of whichever owner the supplied lambda returns.
 */
package app.cashout

import org.koin.core.qualifier.Qualifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder

class CashoutViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val viewModelStoreOwnerProvider: () -> Any?,
    val extrasProducer: (() -> CreationExtras?)?,
    val scopeParamsProvider: (() -> ParametersHolder)?,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        var viewModelStoreOwner = viewModelStoreOwnerProvider()
        // The provider returns Any?, so this cast throws if it gives null or an object that is not
        // a ViewModelStoreOwner.
        var storeOwner = viewModelStoreOwner as ViewModelStoreOwner
        var viewModelStore = storeOwner.viewModelStore
        // Extras from the caller win; if the producer is absent or returns null, the fragment's
        // default creation extras are used.
        var extras: CreationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        var koinScope = fragment.getKoinScope()

        return resolveViewModel(
            CashoutViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = scopeParamsProvider,
        )
    }
}
