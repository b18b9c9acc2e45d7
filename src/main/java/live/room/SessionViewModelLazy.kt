/*
 * Produces the GiftViewModel through Koin on each invocation. It stores or reuses it in the
 * ViewModelStore obtained from storeProducer at that moment, so the same store and qualifier give
 * the same instance back.
 */
package live.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.display.model.GiftViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder

class SessionViewModelLazy (
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GiftViewModel {
    override fun invoke(): GiftViewModel {
        return resolveViewModel(
            GiftViewModel::class,
            storeProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
