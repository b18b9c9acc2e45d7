package live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.live.PullStreamViewModel
import qualifier.Qualifier
import scope.koinOf
import viewmodel.ViewModelResolver

/**
 * Lazily resolves PullStreamViewModel from the store owner the producer returns.
 */
class LiveViewModelLazy (
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> Any?)?,
) : () -> PullStreamViewModel {
    override fun invoke(): PullStreamViewModel {
        // Falls back to the fragment's default creation extras when no extras producer is given;
        // the store producer is invoked on every call.
        return ViewModelResolver.resolve(
            PullStreamViewModel::class,
            storeProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.koinOf(),
            parameters = parameters,
        )
    }
}
