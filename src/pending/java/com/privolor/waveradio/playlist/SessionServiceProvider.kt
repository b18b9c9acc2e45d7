package com.privolor.waveradio.playlist

import Ac.Qualifier
import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import lc.KoinAccessor
import app.chat.PlayerViewModel
import zc.ParametersHolder

/**
 * Lazily resolves a PlayerViewModel from the Koin instance tied to the given callbacks, using the
 * optional qualifier and parameters.
 */
class SessionServiceProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: Function0<ParametersHolder>?,
) : Lambda<Any>(0),
    Function0<Any> {
  override operator fun invoke(): Any = KoinAccessor.getKoin(this.callbacks).get<Any>(Reflection.b(PlayerViewModel::class.java), qualifier, parameters)
}
