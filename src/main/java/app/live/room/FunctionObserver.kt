package app.live.room

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards values to a function and compares equal by that function.
 */
class FunctionObserver(
    private val function: (Any?) -> Unit,
) : FunctionAdapter, Observer<Any?> {
    /**
     * Equality and hash both use the wrapped function, so wrappers of one function match as one
     * observer.
     */
    override fun equals(o: Any?): Boolean {
        return o is Observer<*> && o is FunctionAdapter && getFunctionDelegate() == o.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) = function(value)
}
