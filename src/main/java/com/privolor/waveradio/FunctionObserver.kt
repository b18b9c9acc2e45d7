/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from the wrapped function. As
 * a result, two wrappers around the same lambda count as the same observer.
 */
package com.privolor.waveradio

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality requires the other object to be both an Observer and a FunctionAdapter, so a plain
     * Observer never equals this one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(t: Any?) {
        function(t)
    }
}
