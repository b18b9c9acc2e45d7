package com.privolor.waveradio.playlist

import Ac.Qualifier
import android.content.ComponentCallbacks
import com.privolor.waveradio.api.report.ReportRepository
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import lc.KoinAccessor
import zc.ParametersHolder

/**
 * Lazily resolves a ReportRepository from the Koin instance tied to the given callbacks, passing
 * the qualifier and parameters through.
 */
class ReportRepositoryProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: Function0<ParametersHolder>?,
) : Lambda<Any>(0),
    Function0<Any> {
  override operator fun invoke(): Any = KoinAccessor.getKoin(this.callbacks).get<Any>(Reflection.b(ReportRepository::class.java), qualifier, parameters)
}
