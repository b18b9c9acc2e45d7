/*
 * Resolves a CircleRoomViewModel through Koin when invoked, storing it in the ViewModelStore of
 * the owner the provider returns, with the given qualifier and parameters applied to the
 * definition.
 */
package admin.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CircleRoomViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> CircleRoomViewModel {
    override fun invoke(): CircleRoomViewModel {
        // Reading viewModelStore only inside invoke lets the owner be resolved late.
        val owner = ownerProvider().viewModelStore
        // Falls back to the fragment's default extras when none are supplied.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The scope comes from the fragment itself, even when the owner provider returns a
        // different owner.
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            vmClass = CircleRoomViewModel::class,
            viewModelStore = owner,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
