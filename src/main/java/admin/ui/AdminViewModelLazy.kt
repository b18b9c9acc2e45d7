/*
 * Resolves a FollowViewModel through Koin for a fragment. The owner provider decides which
 * ViewModelStore holds the instance, creation extras come from the optional provider or the
 * fragment, and the fragment's Koin scope supplies dependencies and the given parameters.
 */
package admin.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.live.FollowViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AdminViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> FollowViewModel {
    override fun invoke(): FollowViewModel {
        // The owner provider runs on each call, so the store is picked then rather than at
        // construction.
        val owner = ownerProvider().viewModelStore
        // Falls back to the fragment's default extras when none are supplied.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            vmClass = FollowViewModel::class,
            viewModelStore = owner,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
