/*
 * Adapts a one-argument function into a LiveData Observer. Observers compare equal when their
 * wrapped functions are equal, so removeObserver can match a new wrapper of the same function.
 */
package com.privolor.waveradio.maintab.daily

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: Function1<T, Unit>): Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean =
        other is FunctionObserver<*> &&
                function == other.function

    override fun hashCode(): Int = function.hashCode()
}
