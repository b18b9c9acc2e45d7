/*
 * Lets a fragment get the push-stream view model through Koin from whichever ViewModelStoreOwner
 * it picks, so passing the activity shares one instance with it.
 */
package app.live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Resolves a [PushStreamViewModel] from the ViewModelStore of the owner supplied by [storeProvider],
 * falling back to the Fragment's default creation extras.
 */
class PushStreamViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val factoryProvider: (() -> ParametersHolder)?
) : () -> PushStreamViewModel {
    override fun invoke(): PushStreamViewModel {
        // Owner and extras are read on each call rather than at construction, so they can rely on
        // the fragment being attached.
        val store = storeProvider().viewModelStore
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // Returns the instance already in the store, or creates one with the qualifier and
        // parameters, so callers using the same store share it.
        return resolveViewModel(
            PushStreamViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = factoryProvider
        )
    }
}
