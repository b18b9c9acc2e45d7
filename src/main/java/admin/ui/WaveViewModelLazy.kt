package admin.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves WaveViewModel as a view model through Koin on first call, so owner, extras and scope are
 * only read when needed.
 */
class WaveViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> WaveViewModel {
    override fun invoke(): WaveViewModel {
        // A shared owner yields the same instance across fragments that use it.
        val owner = ownerProvider().viewModelStore
        // Falls back to the fragment's default extras when none are supplied.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // A null key means one instance per store.
        return resolveViewModel(
            vmClass = WaveViewModel::class,
            viewModelStore = owner,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
