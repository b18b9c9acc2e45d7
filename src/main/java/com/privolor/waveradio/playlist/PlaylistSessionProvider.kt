/*
 * Wraps the user currently held by the playlist activity in a ParametersHolder each time it is
 * invoked, for passing into Koin definitions.
 */
package com.privolor.waveradio.playlist

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.parametersOf
import org.koin.core.parameter.ParametersHolder

internal class PlaylistSessionProvider(
  private val activity: PlaylistActivity,
) : Lambda<ParametersHolder>(0),
    Function0<ParametersHolder> {
  override operator fun invoke(): ParametersHolder {
    return parametersOf(PlaylistActivity.getUser(this.activity))
  }
}
