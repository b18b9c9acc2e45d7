package app.cashout

import app.di.qualifier.Qualifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.android.KoinAccessor
import app.di.viewmodel.ViewModelResolver

class CashoutViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val viewModelStoreOwnerProvider: () -> Any?,
    val extrasProducer: (() -> CreationExtras?)?,
    val scopeParamsProvider: (() -> Any?)?,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        var viewModelStoreOwner = viewModelStoreOwnerProvider()
        // The cast fails if the provider returns something that is not a ViewModelStoreOwner.
        var storeOwner = viewModelStoreOwner as ViewModelStoreOwner
        var viewModelStore = storeOwner.viewModelStore
        // Extras from the producer take priority, and the fragment's default extras are used only
        // when the producer is absent or returns null.
        var extras: CreationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        var koinScope = KoinAccessor.scopeOf(fragment)

        // The store comes from the owner, but the Koin scope is always the fragment's, whichever
        // owner was supplied.
        val vm = ViewModelResolver.resolve(
            CashoutViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            koinScope = koinScope,
            parameters = scopeParamsProvider,
        )
        return vm
    }
}
