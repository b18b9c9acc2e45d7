package util

import androidx.lifecycle.Observer

/** An observer that skips null values. */
class NonNullObserver<T : Any>(private val onValue: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        value?.let(onValue)
    }
}
