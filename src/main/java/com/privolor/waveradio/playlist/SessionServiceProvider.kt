/*
 * Resolves PlayerViewModel as a plain Koin dependency from the component's container, not through
 * a ViewModelStore, so its lifetime follows the Koin definition. The qualifier and parameters are
 * forwarded unchanged.
 */
package com.privolor.waveradio.playlist

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.android.ext.android.getKoin
import app.chat.PlayerViewModel
import org.koin.core.parameter.ParametersHolder

class SessionServiceProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: Function0<ParametersHolder>?,
) : Lambda<Any>(0),
    Function0<Any> {
  override operator fun invoke(): Any = this.callbacks.getKoin().get<Any>(Reflection.getOrCreateKotlinClass(PlayerViewModel::class.java), qualifier, parameters)
}
