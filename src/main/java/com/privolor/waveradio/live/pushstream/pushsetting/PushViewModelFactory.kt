/*
 * Resolves PushStreamViewModel through Koin, using a ViewModelStore chosen by the caller so the
 * owner can be the host activity rather than the fragment. Extras fall back to the fragment's
 * default creation extras when no producer is given, and the Koin scope always comes from the
 * fragment.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * push view model factory
 */
internal class PushViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PushStreamViewModel {

    override fun invoke(): PushStreamViewModel {
        // A store that already holds the view model yields that same instance.
        val store = storeProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            vmClass = PushStreamViewModel::class,
            viewModelStore = store,
            qualifier = qualifier,
            extras = extras,
            scope = scope,
            parameters = parameters
        )
    }
}
