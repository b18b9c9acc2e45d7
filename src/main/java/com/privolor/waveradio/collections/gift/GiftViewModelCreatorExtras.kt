/*
 * Does the same deferred Koin lookup as the collection variant, but resolves
 * app.gift.ui.GiftViewModel. Each invocation reads the store from the supplied owner, chooses the
 * extras and uses the fragment's scope, then lets resolveViewModel return the instance kept in
 * that store or build a new one.
 */
package com.privolor.waveradio.collections.gift

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.gift.ui.GiftViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GiftViewModelCreatorExtras(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val storeOwnerProvider: () -> ViewModelStoreOwner,
    val extrasProvider: (() -> CreationExtras)?,
    val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val storeOwner = storeOwnerProvider()
        val viewModelStore = storeOwner.viewModelStore
        // A supplied extras provider takes precedence; otherwise the fragment's default creation
        // extras apply.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()

        return resolveViewModel(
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
