/*
 * Adapts a lambda into an androidx Observer that ignores null values.
 */
package app.util

import androidx.lifecycle.Observer

class ActionObserver<T>(
    private val action: (T) -> Unit
) : Observer<T> {

    override fun onChanged(value: T) {
        value?.let(action)
    }
}
