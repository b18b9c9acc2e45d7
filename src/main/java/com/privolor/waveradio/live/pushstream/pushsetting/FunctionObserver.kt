/*
 * Adapts a plain Kotlin function into a LiveData Observer and passes each emitted value straight
 * to that function.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) = function(value)

    /**
     * Equality and hashing go by the wrapped function, so two wrappers around the same function
     * compare equal; any other Observer that is also a FunctionAdapter is compared the same way.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else {
            false
        }

    override fun hashCode() = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
