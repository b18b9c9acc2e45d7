package app.viewmodel

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.parameter.AndroidParametersHolder
import org.koin.core.parameter.ParametersHolder

/**
 * Factory that resolves the view model from the given scope by kClass and qualifier, instead of
 * constructing modelClass itself.
 */
class ScopedViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val params: (() -> ParametersHolder)?
) : ViewModelProvider.Factory {
    
    /**
     * modelClass is never read, and the result is cast to T unchecked, so kClass must be
     * compatible with the T the caller asks for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Wrap the given parameters together with the creation extras
        val viewModelParams = AndroidParametersHolder(params, extras)
        // The lambda returns the same AndroidParametersHolder each time, built from the params and extras
        // of this create call.
        return scope.get(kClass, qualifier) { viewModelParams } as T
    }
}
