/*
 * Obtains the PushStreamViewModel through Koin's view-model resolution when invoked, creating it
 * or reusing the instance already held in the ViewModelStore of the lazily supplied owner.
 */
package app.live.room

import org.koin.core.qualifier.Qualifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder

private class PushStreamViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is read at call time, not at construction, so the store in use is whichever
        // one the provider returns now.
        val store: ViewModelStoreOwner = storeProvider()
        // Extras come from the provider when it is given and returns non-null, otherwise from the
        // fragment's defaults; dependencies resolve in the fragment's Koin scope.
        return resolveViewModel(
            vmClass = PushStreamViewModel::class,
            viewModelStore = store.viewModelStore,
            key = null,
            extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
