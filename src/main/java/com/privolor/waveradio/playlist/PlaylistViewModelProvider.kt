/*
 * Resolves FollowViewModel for an activity through Koin. It is stored in the activity's
 * ViewModelStore, so later calls during the same lifetime return the stored instance.
 */
package com.privolor.waveradio.playlist

import org.koin.core.qualifier.Qualifier
import app.live.FollowViewModel
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder

class PlaylistViewModelProvider(
  private val activity: ComponentActivity,
  private val qualifier: Qualifier?,
  private val extrasProvider: Function0<CreationExtras?>?,
  private val parameters: Function0<ParametersHolder>?,
) : Lambda<ViewModel>(0),
    Function0<ViewModel> {
  override operator fun invoke(): ViewModel {
    val viewModelStore = this.activity.viewModelStore
    // Extras come from the supplier when it exists and returns non-null; otherwise the activity's
    // default creation extras apply.
    val factoryPromise = this.extrasProvider?.invoke() ?: this.activity.defaultViewModelCreationExtras
    // Resolution happens in the activity's own Koin scope.
    val scope = this.activity.getKoinScope()
    return resolveViewModel<FollowViewModel>(FollowViewModel::class, viewModelStore,
        null, factoryPromise, this.qualifier, scope, this.parameters)
  }
}
