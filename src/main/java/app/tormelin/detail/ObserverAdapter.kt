package app.tormelin.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// this helper class serves as adapter between the Observer<T> and the lambda expression
internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    /**
     * Exposes the lambda so two adapters wrapping the same lambda compare equal, letting an
     * observer be found again by its function.
     */
    override fun getFunctionDelegate() = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Matches equals by hashing the same delegate.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) = function(value)
}
