/*
 * Resolves a PushStreamViewModel through Koin on each invocation. It uses the owner's store, the
 * fragment's Koin scope, and optional qualifier and parameters.
 */
package admin.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class PushStreamViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Owner is evaluated lazily here, so a store that only exists after attachment still
        // works.
        val viewModelStore = owner().viewModelStore
        // A producer's extras replace the fragment's defaults; a null producer falls back to
        // defaultViewModelCreationExtras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        val `class` = PushStreamViewModel::class
        // A null key lets the store hold a single instance per class and qualifier, returning the
        // existing one on repeat calls.
        return resolveViewModel(
            vmClass = `class`,
            viewModelStore = viewModelStore,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters,
        )
    }
}
