package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import koin.KoinAccessor
import qualifier.Qualifier
import viewmodel.ViewModelResolver

/**
 * push view model factory
 */
internal class PushViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> Any?)?
) : () -> PushStreamViewModel {

    override fun invoke(): PushStreamViewModel {
        val store = storeProducer().viewModelStore
        // Falls back to the fragment's default creation extras when no producer is given.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Resolution uses the Koin scope tied to this fragment.
        val scope = KoinAccessor.getScope(fragment)

        return ViewModelResolver.resolveViewModel(
            vmClass = PushStreamViewModel::class,
            store = store,
            q = qualifier,
            extras = extras,
            scope = scope,
            params = parameters
        )
    }
}
