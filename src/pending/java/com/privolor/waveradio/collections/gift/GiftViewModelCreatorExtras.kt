package com.privolor.waveradio.collections.gift

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.gift.ui.GiftViewModel
import org.koin.core.parameter.ParametersHolder

class GiftViewModelCreatorExtras(
    val fragment: Fragment,
    val qualifier: Ac.a_2?,
    val storeOwnerProvider: () -> ViewModelStoreOwner,
    val extrasProvider: (() -> CreationExtras)?,
    val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    /**
     * Same steps as GiftViewModelCreator, but resolves GiftViewModel from app.gift.ui instead of
     * CollectionGiftViewModel.
     */
    override fun invoke(): ViewModel {
        val storeOwner = storeOwnerProvider()
        val viewModelStore = storeOwner.viewModelStore
        // Without an extras provider, the fragment's default creation extras are used.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = lc.a_2.a(fragment)

        // The view model lives in the store of the supplied owner, so its lifetime follows that
        // owner, not necessarily the fragment.
        return oc.a_2.b(
            GiftViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }

}
