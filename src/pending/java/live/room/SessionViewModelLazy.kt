package live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.display.model.GiftViewModel
import qualifier.Qualifier
import scope.koinOf
import viewmodel.ViewModelResolver

/**
 * Lazily resolves GiftViewModel from the store owner the producer returns.
 */
class SessionViewModelLazy (
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> Any?)?,
) : () -> GiftViewModel {
    override fun invoke(): GiftViewModel {
        // Falls back to the fragment's default creation extras when no extras producer is given,
        // and scopes resolution to the fragment's Koin scope.
        return ViewModelResolver.resolve(
            GiftViewModel::class,
            storeProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.koinOf(),
            parameters = parameters,
        )
    }
}
