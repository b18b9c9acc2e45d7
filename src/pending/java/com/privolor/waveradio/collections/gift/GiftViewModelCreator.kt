package com.privolor.waveradio.collections.gift

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder

class GiftViewModelCreator(
    val fragment: Fragment,
    val qualifier: Ac.a_2?,
    val storeOwnerProvider: () -> ViewModelStoreOwner,
    val extrasProvider: (() -> CreationExtras)?,
    val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    /**
     * The store owner and extras are resolved on each call, not at construction, so the fragment
     * must be attached when this runs.
     */
    override fun invoke(): ViewModel {
        val storeOwner = storeOwnerProvider()
        val viewModelStore = storeOwner.viewModelStore
        // Falls back to the fragment's default extras when no provider is given, so saved state
        // and arguments still reach the view model.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = lc.a_2.a(fragment)

        // The null argument and the fragment's scope are passed unchanged; only the class and
        // qualifier select the binding.
        return oc.a_2.b(
            CollectionGiftViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }

}
