/*
 * Resolves the PushStreamViewModel through Koin in the fragment's scope, keyed into the
 * ViewModelStore of the owner the store producer returns. While that store lives, later
 * invocations with the same owner receive the instance it already holds, and a different owner
 * yields a separate instance.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushStreamViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The owner is asked for afresh on each invocation, so the choice of owner decides the
        // sharing scope.
        val viewModelStore = storeOwnerProducer().viewModelStore
        // The fragment's default creation extras apply when no extras producer is given.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            vmClass = PushStreamViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProducer
        )
    }
}
