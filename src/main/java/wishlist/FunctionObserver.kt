/*
 * Wraps a plain function as a LiveData Observer that passes each value straight to it; two
 * adapters compare equal, with matching hashes, when they wrap the same function object.
 */
package wishlist

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each change to the wrapped function
internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    /**
     * The wrapped lambda is the identity that equals and hashCode compare.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        val isAdapter = other is Observer<*> && other is FunctionAdapter
        val sameDelegate = getFunctionDelegate() == (other as? FunctionAdapter)?.getFunctionDelegate()
        return isAdapter && sameDelegate
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
