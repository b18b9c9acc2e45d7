package com.privolor.waveradio.playlist

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import zc.ArrayTupleFactory
import zc.ParametersHolder

/**
 * Supplies the activity's current user as the single injection parameter. It is read on each call,
 * so the user may be null.
 */
internal class PlaylistSessionProvider(
  private val activity: PlaylistActivity,
) : Lambda<ParametersHolder>(0),
    Function0<ParametersHolder> {
  override operator fun invoke(): ParametersHolder {
    return ArrayTupleFactory.parametersOf(PlaylistActivity.getUser(this.activity))
  }
}
