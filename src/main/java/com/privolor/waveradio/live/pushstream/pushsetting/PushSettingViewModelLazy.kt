/*
 * Resolves a LiveCategoryViewModel through Koin, using the fragment's Koin scope and the
 * ViewModelStore of whichever owner the store producer returns. Because resolution goes through
 * that store, repeated invocations against the same owner get the instance already held there, for
 * as long as the store keeps it.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.live.category.LiveCategoryViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushSettingViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The producer is called on every invocation, so the owner it returns decides which store
        // is used, and with it which instance is used.
        val viewModelStore = storeOwnerProducer().viewModelStore
        // Falls back to the fragment's default creation extras when no extras producer is
        // supplied.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            vmClass = LiveCategoryViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProducer
        )
    }
}
