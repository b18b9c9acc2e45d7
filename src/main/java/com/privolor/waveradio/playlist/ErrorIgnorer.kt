/*
 * Shared, stateless Throwable callback with an empty body, for places that require an error
 * handler.
 */
package com.privolor.waveradio.playlist

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ErrorIgnorer : Lambda<Unit>(1), Function1<Throwable, Unit> {
  // Errors are deliberately ignored.
  override operator fun invoke(it: Throwable) {
  }
}
