package live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.live.FollowViewModel
import qualifier.Qualifier
import scope.scopeOf
import viewmodel.resolveViewModel

class ViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> Any)?
) : () -> ViewModel {
    /**
     * The store owner and extras are only requested here, on invocation, not at construction.
     */
    override fun invoke(): ViewModel {
        return resolveViewModel(
            viewModelClass = FollowViewModel::class,
            owner = storeOwner().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.scopeOf(),
            parameters = parameters
        )
    }
}
