/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, passing each changed value
 * straight to it.
 */
package com.privolor.waveradio.playlist

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
  private val function: Function1<Any?, Unit>,
) : Observer<Any?>,
    FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> =
    this.function

  override fun onChanged(value: Any?) {
    this.function.invoke(value)
  }

  /**
   * Two observers are equal when both are function adapters wrapping equal delegates, so wrappers
   * of one function match in sets and maps.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is Observer<*> && other is FunctionAdapter) {
      (this.functionDelegate == (other as FunctionAdapter).functionDelegate)
    } else {
      false
    }
  }

  override fun hashCode(): Int {
    return (this.functionDelegate.hashCode())
  }
}
