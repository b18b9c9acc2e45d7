/*
 * Turns a single function into a LiveData Observer that forwards each value unchanged.
 */
package admin.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; equality and hash follow the wrapped function.
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter can match, so two wrappers around the same
        // function are equal even if created separately.
        return other is Observer<*> && other is FunctionAdapter &&
            this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = this.function

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }
}
